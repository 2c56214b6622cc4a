/*
 * Runs as a verification step: tells the host presenter's view that its fragment manager is ready,
 * then asks the presenter to schedule a refresh.
 */
package app.verify;

public final class AfterActionRunner implements VerificationStep {
    public final ChipFlowPresenter host;

    public AfterActionRunner(ChipFlowPresenter chipDriverLicenseFlowPresenter) {
        this.host = chipDriverLicenseFlowPresenter;
    }

    @Override
    public final void execute() {
        this.host.view.onFragmentManagerReady();
        this.host.scheduleRefresh();
    }
}
