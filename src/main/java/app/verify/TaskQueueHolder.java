/*
 * Pairs a VerificationStateHandler2 with a ProgressState created new for each instance, so no two
 * holders share a queue.
 */
package app.verify;

public final class TaskQueueHolder {
    public final ProgressState queue;
    public final VerificationStateHandler2 source;

    public TaskQueueHolder(VerificationStateHandler2 verificationStateHandler2) {
        ProgressState progressState = new ProgressState();
        this.queue = progressState;
        this.source = verificationStateHandler2;
    }
}
