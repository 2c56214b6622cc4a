/*
 * Adapts a VerificationStep to Runnable: run calls the step's execute.
 */
package app.verify;

public final class RunnableDelegate implements Runnable {
    public final VerificationStep task;

    public RunnableDelegate(VerificationStep task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.execute();
    }
}
