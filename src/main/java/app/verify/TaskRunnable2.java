/*
 * Adapts a VerificationStep to Runnable so it can be posted; run calls the step's execute.
 */
package app.verify;

public final class TaskRunnable2 implements Runnable {
    public final VerificationStep task;

    public TaskRunnable2(VerificationStep task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.execute();
    }
}
