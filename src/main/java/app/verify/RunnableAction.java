/*
 * Adapts a VerificationStep to Runnable; each run calls the step's execute.
 */
package app.verify;

public final class RunnableAction implements Runnable {
    public final VerificationStep action;

    public RunnableAction(VerificationStep action) {
        this.action = action;
    }

    @Override
    public final void run() {
        this.action.execute();
    }
}
