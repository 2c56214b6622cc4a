/*
 * Adapts an Action to Runnable so it can be posted wherever a Runnable is expected. run() forwards
 * to action.run().
 */
package app.verify;

public final class ActionRunnable implements Runnable {
    public final Action action;

    public ActionRunnable(Action pendingStep) {
        action = pendingStep;
    }

    @Override
    public final void run() {
        action.run();
    }
}
