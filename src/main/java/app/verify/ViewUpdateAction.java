/*
 * A verification step that runs whatever retryAction the controller's flowState holds at the
 * moment execute is called, not at construction.
 */
package app.verify;

public final class ViewUpdateAction implements VerificationStep {
    public final CaptureController owner;

    public ViewUpdateAction(CaptureController captureController) {
        this.owner = captureController;
    }

    @Override
    public final void execute() {
        this.owner.flowState.retryAction.run();
    }
}
