/*
 * Reacts to a capture state change by first advancing the sub-flow, then driving a timer, a retry
 * or a card reader result from the session state kept in the presenter's model. The mode is mapped
 * through StateMapper to choose one side effect. The current sub-flow result decides whether the
 * cache starts and whether the frame close listener is rescheduled. The presenter then shows
 * guidance and handles the state, and a render is scheduled last, but only when no error is
 * recorded.
 */
package app.verify;

public final class CaptureStateListener implements VerificationStep {

    public final CardPresenter presenter;

    public CaptureStateListener(CardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void execute() {
        StateHolder2 model = presenter.model;
        ChipSessionState flowState = model.document.timeoutHolder.holder;

        model.listener.advanceSubFlow();

        CardPresenter presenter2 = presenter;
        presenter2.getClass();

        // Mapped 3 starts the timer, 4 runs the scheduler with retry, and 6 reports OK to the card
        // reader; any other value does nothing.
        int stage = flowState.mode;
        int mapped = StateMapper.map(stage);
        switch (mapped) {
            case 3:
                presenter2.model.timer.start();
                break;
            case 4:
                RetryRequest retry = presenter2.model.scheduler;
                RetryRequest.runWithRetry(retry);
                break;
            case 6:
                presenter2.cardReader.onFailure(ResultCode.OK);
                break;
            default:
                break;
        }

        CardPresenter view2 = presenter;
        view2.getClass();
        SubFlow calc = flowState.getCurrentResult();

        if (calc != null) {
            if (calc.isLast()) {
                view2.model.cache.start();
            }
            // The pending close callback is removed before posting, so only one stays queued and
            // repeated face-frame states push the close 400 ms past the latest one. The view must
            // be a MynaFlowFragment.
            if (calc.isFaceFrameOn()) {
                MynaFlowFragment fragment = (MynaFlowFragment) view2.view;
                fragment.mainHandler.removeCallbacks(fragment.closeListener);
                long dismissDelayMs = 400L;
                fragment.mainHandler.postDelayed(fragment.closeListener, dismissDelayMs);
            }
        }

        presenter.showGuideline(flowState);
        presenter.handleState(flowState);

        // Renders only when there is no error and either a result shows neither face-frame flag,
        // or there is no result and the mapped mode is 1 or 4.
        if (flowState.errorInfo == null) {
            SubFlow myNumberInputData = flowState.getCurrentResult();
            if (myNumberInputData != null) {
                if (myNumberInputData.isFaceFrameOff() || myNumberInputData.isFaceFrameOn()) return;
            } else {
                int mapped2 = StateMapper.map(flowState.mode);
                switch (mapped2) {
                    case 1:
                    case 4:
                        break;
                    default:
                        return;
                }
            }
            presenter.scheduleRender();
        }
    }
}
