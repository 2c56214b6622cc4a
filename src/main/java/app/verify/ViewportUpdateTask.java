/*
 * When executed, stores a left, top, width and height box in the presenter's QualityChecker as
 * flashCounter.bounds.
 */
package app.verify;

public final class ViewportUpdateTask implements VerificationStep {
    public final FaceVerificationPresenter owner;
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public ViewportUpdateTask(
            FaceVerificationPresenter owner,
            int left,
            int top,
            int width,
            int height) {
        this.owner = owner;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public void execute() {
        QualityChecker stateTracker = owner.stateTracker;
        int maxWidth = this.left;
        int cutoffY = this.top;
        int maxHeight = this.width;
        int limit = this.height;
        // Width and height become right and bottom edges: left 10, top 20, width 100 and height 50
        // give the rect (10, 20, 110, 70).
        stateTracker.flashCounter.bounds.set(
                maxWidth, cutoffY, maxHeight + maxWidth, limit + cutoffY);

    }
}
