/*
 * Pairs a VerificationStateHandler2 with a PaintController in final fields so both travel as one
 * value.
 */
package app.verify;

public final class SessionPair4 {
    public final VerificationStateHandler2 first;
    public final PaintController second;

    public SessionPair4(VerificationStateHandler2 first, PaintController second) {
        this.first = first;
        this.second = second;
    }
}
