/*
 * Immutable pairing of a VerificationStarter and a ChipSessionState, both fixed at construction
 * without null checks.
 */
package app.verify;

public final class ModuleResultPair {
    public final VerificationStarter client;
    public final ChipSessionState status;
    public ModuleResultPair(
            VerificationStarter client, ChipSessionState status) {
        this.client = client;
        this.status = status;
    }
}
