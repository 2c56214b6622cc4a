package app.verify;

/**
 * Keeps the camera preview's bounds on the screen (LayoutListener4), which the frame checker maps the face frame through.
 */
public final class LayoutChangeTask implements VerificationStep {
    public final FaceVerificationPresenter presenter;
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public LayoutChangeTask(FaceVerificationPresenter presenter, int left, int top, int width, int height) {
        this.presenter = presenter;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void execute() {
        presenter.stateTracker.faceCounter.bounds.set(left, top, left + width, top + height);
    }
}
