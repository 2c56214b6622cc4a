/*
 * Adapts a VerificationStep to Runnable, so running it calls the step's execute method.
 */
package app.verify;

public final class TaskRunnable implements Runnable {
    public final VerificationStep task;

    public TaskRunnable(VerificationStep task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.execute();
    }
}
