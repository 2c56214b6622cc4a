package app.verify;

/**
 * The guidance toast of the manual capture screen has faded (DocumentCaptureFragment
 * .onGuidanceDismissed): the screen is brought up to the session's state again.
 */
public final class GuidanceDismissedTask implements VerificationStep {
    public final CaptureResultHandler handler;

    public GuidanceDismissedTask(CaptureResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute() {
        handler.dispatchState(handler.components.flow.state.state);
    }
}
