/*
 * When it runs and no position step is set, counts a timeout, records it as the first or a later
 * one, and reports the position result.
 */
package app.verify;

public final class TimeoutRunnable implements Runnable {
    public final TlvParser view;

    public TimeoutRunnable(TlvParser owner) {
        view = owner;
    }

    @Override
    public final void run() {
        ChipPositionController flowHolder = view.positionController;
        ErrorHandler lifecycle = flowHolder.model;
        if (lifecycle.state.step == null) {
            ErrorHandler handler = lifecycle;
            // The count is raised before the test: the first timeout makes it 1 and gives
            // TIMEOUT_FIRST, and the second makes it 2 and gives TIMEOUT_SECOND_OR_LATER.
            handler.setErrorSource(++handler.state.count == 1 ? PositionState.TIMEOUT_FIRST : PositionState.TIMEOUT_SECOND_OR_LATER);
            flowHolder.onPositionResult();
        }
    }
}
