/*
 * A VerificationStep that stores a new CropRectData, built from its four integers, on the
 * controller's frame source. It then re-runs the flow's retry action if the current phase is
 * waiting for a capture.
 */
package app.verify;

public final class SettingsApplier implements VerificationStep {
    public final CaptureController owner;
    public final int width;
    public final int height;
    public final int format;
    public final int quality;

    public SettingsApplier(CaptureController owner, int i, int i2, int i3, int i4) {
        this.owner = owner;
        this.width = i;
        this.height = i2;
        this.format = i3;
        this.quality = i4;
    }

    @Override
    public final void execute() {
        ChipLayoutState frameSource = this.owner.frameSource;
        int i = this.width;
        int i2 = this.height;
        int i3 = this.format;
        int i4 = this.quality;
        frameSource.getClass();
        frameSource.rect2 = new CropRectData(i, i2, i3, i4);
        VerificationState verification = this.owner.flowState.sessionHolder.sessionHolder.state;
        // Retry fires in three cases: state 3 with the front capture waiting, state 11 with the
        // back capture waiting, or a complete verification with the diagonal capture waiting. In
        // any other case only the crop rect changes.
        if ((verification.state == 3 && verification.frontProgress.isWaitingForCapture()) || ((verification.state == 11 && verification.backProgress.isWaitingForCapture()) || (verification.isComplete() && verification.diagonalProgress.isWaitingForCapture()))) {
            this.owner.logger.getClass();
            this.owner.flowState.retryAction.run();
        }
    }
}
