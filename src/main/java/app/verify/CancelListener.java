/*
 * Ends the current flow when run as a verification step, by calling resetFlow on the controller's
 * flowState.faceSeen object.
 */
package app.verify;

public final class CancelListener implements VerificationStep {
    public final CaptureController controller;

    public CancelListener(CaptureController controller) {
        this.controller = controller;
    }

    @Override
    public void execute() {
        this.controller.flowState.faceSeen.resetFlow();
    }
}
