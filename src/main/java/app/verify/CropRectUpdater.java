/*
 * Step that replaces the layout state's crop rectangle with the stored left, top, width and
 * height. The CropRectData is built fresh on each execute.
 */
package app.verify;

public final class CropRectUpdater implements VerificationStep {

    public final CaptureController target;
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public CropRectUpdater(CaptureController target, int left, int top, int width, int height) {
        this.target = target;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void execute() {
        ChipLayoutState layout = target.frameSource;
        layout.rect1 = new CropRectData(left, top, width, height);
    }
}
