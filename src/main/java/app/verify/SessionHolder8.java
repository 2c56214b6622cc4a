/*
 * Holds one final reference to a VerificationStateHandler2 and adds no behavior.
 */
package app.verify;

public final class SessionHolder8 {
    public final VerificationStateHandler2 sessionHolder;

    public SessionHolder8(VerificationStateHandler2 sessionHolder) {
        this.sessionHolder = sessionHolder;
    }
}
