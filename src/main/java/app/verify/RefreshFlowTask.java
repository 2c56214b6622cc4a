package app.verify;

/**
 * One step of the chip identification flow on the presenter's worker: the session moves on as far
 * as its gates allow (SubFlowProcessor), each state entered starts its work, and the screen is
 * redrawn. Screens wait for Next, the reading steps for the card and the sending and verifying
 * states for the server.
 */
public final class RefreshFlowTask implements VerificationStep {
    public final ChipFlowPresenter presenter;

    public RefreshFlowTask(ChipFlowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void execute() {
        EventHub hub = this.presenter.hub;
        ChipSessionState state = hub.sessionHolder.holder.holder;
        if (state.errorInfo == null && state.getSession() != null) {
            // A new session first configures the API client and opens the document on the server.
            if (state.mode == 1 && !state.done && state.attempts == 0) {
                state.attempts = 1;
                hub.apiInfoLoader.loadApiInfo();
            }
            int mode;
            SubFlow step;
            do {
                mode = state.mode;
                step = state.result;
                hub.stepper.advanceSubFlow();
            } while (state.errorInfo == null && (state.mode != mode || state.result != step) && passesThrough(state));
            if (state.errorInfo == null && (state.mode != mode || state.result != step)) {
                enter(hub, state);
            }
        }
        this.presenter.reportReadProgress(state);
    }

    /** States with nothing to show or wait for, which the flow leaves at once. */
    public static boolean passesThrough(ChipSessionState state) {
        switch (StateMapper.map(state.mode)) {
            case 1:
            case 4:
            case 6:
                return true;
            case 2:
                SubFlow step = state.getCurrentResult();
                return step != null && (step.isStartOrEnd() || step.isLast());
            default:
                return false;
        }
    }

    /** Starts the work of the state the session has just entered. */
    public final void enter(EventHub hub, ChipSessionState state) {
        ChipScanView view = this.presenter.view;
        switch (StateMapper.map(state.mode)) {
            case 2: {
                SubFlow step = state.getCurrentResult();
                if (step == ChipStep.CHIP_READING_EXPLANATION_FIRST) {
                    // The card is asked for: the reader is started once NFC is there.
                    view.onSecondAction();
                    if (state.errorInfo == null) {
                        view.onFirstAction();
                    }
                } else if (step == ChipStep.CHIP_READING_EXPLANATION_SECOND) {
                    view.handleRequest(SignedRequest.forSession(state));
                }
                break;
            }
            case 3:
                // Every document still to send goes to the server, and its status is watched.
                hub.apiCallStarter.start();
                hub.verificationStarter.start();
                break;
            case 5:
                RetryRequest.runWithRetry(hub.retryRequest);
                break;
            case 7:
                this.presenter.navigator.onFailure(ResultCode.OK);
                break;
            default:
                break;
        }
    }
}
