/*
 * Adapts a verification step to Runnable by calling execute when run.
 */
package app.verify;

public final class TaskRunnable3 implements Runnable {
    public final VerificationStep task;

    public TaskRunnable3(VerificationStep task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.execute();
    }
}
