package app.verify;

/**
 * Records the guide frame's height in the measured layout (as the auto capture's
 * SessionTaskAction): the first height is kept as the initial one.
 */
public final class LayoutTask implements VerificationStep {
    public final ChipStatusHandler presenter;
    public final int height;

    public LayoutTask(ChipStatusHandler presenter, int height) {
        this.presenter = presenter;
        this.height = height;
    }

    @Override
    public final void execute() {
        FrameAnalyzer layout = presenter.components.contextBundle.storage;
        if (layout.initialValue == 0) {
            layout.initialValue = height;
        }
        layout.currentValue = height;
    }
}
