/*
 * Lets a VerificationStep be used as a Runnable; running it calls the step's execute.
 */
package app.verify;

public final class DelegatingRunnable implements Runnable {
    public final VerificationStep task;

    public DelegatingRunnable(VerificationStep task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.execute();
    }
}
