package app.verify;

/**
 * Reacts to card flow changes by resetting fields, scheduling retries or closes, and rendering.
 */
public final class CaptureStateListener implements VerificationStep {

    public final CardPresenter presenter;

    public CaptureStateListener(CardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void execute() {
        StateHolder2 model = presenter.model;
        CardFlowState flowState = model.cardSession.environment.flowState;

        // The PIN is reset on every state change.
        model.pin.reset();

        CardPresenter presenter2 = presenter;
        presenter2.getClass();

        int stage = flowState.step;
        int mapped = StateMapper.map(stage);
        switch (mapped) {
            case 3:
                presenter2.model.hint.reset();
                break;
            case 4:
                RetryRequest retry = presenter2.model.retry;
                // The retry count is zeroed before RetryTask runs 3000 ms later.
                retry.flow.request.retryCount = 0;
                retry.async.schedule(new RetryTask(retry), 3000L);
                break;
            case 6:
                presenter2.cardReader.deliver(ResultCode.OK);
                break;
            default:
                break;
        }

        CardPresenter view2 = presenter;
        view2.getClass();
        MyNumberInputData calc = flowState.inputData();

        if (calc != null) {
            if (calc.requiresReset()) {
                view2.model.securityCode.reset();
            }
            if (calc.shouldClose()) {
                MynaFlowFragment fragment = (MynaFlowFragment) view2.view;
                // The pending close is removed first, so repeated changes give one close, 400 ms
                // after the latest.
                fragment.mainHandler.removeCallbacks(fragment.closeListener);
                long dismissDelayMs = 400L;
                fragment.mainHandler.postDelayed(fragment.closeListener, dismissDelayMs);
            }
        }

        presenter.showGuideline(flowState);
        presenter.handleState(flowState);

        // A render is scheduled only when there is no error and either the input data is ready or
        // there is no input data and the mapped step is 1 or 4.
        if (flowState.error == null) {
            MyNumberInputData myNumberInputData = flowState.inputData();
            if (myNumberInputData != null) {
                if (!myNumberInputData.isReady()) return;
            } else {
                int mapped2 = StateMapper.map(flowState.step);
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
