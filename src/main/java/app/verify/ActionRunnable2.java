/*
 * Wraps a VerificationStep as a Runnable so it can be posted; run simply calls its execute method.
 */
package app.verify;

/**
 * 선언된 액션을 바로 실행할 runnable2
 */
public final class ActionRunnable2 implements Runnable {
    public final VerificationStep action;

    public ActionRunnable2(VerificationStep action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.execute();
    }
}
