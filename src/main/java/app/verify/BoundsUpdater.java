package app.verify;

/**
 * <pre>
 * 範囲を更新する.
 *</pre>
 */
public final class BoundsUpdater implements VerificationStep {

    public final CaptureResultHandler owner;

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    /**
     * <pre>
     * コンストラクタ.
     *</pre>
     *
     * @param left   左
     * @param top    上
     * @param right  右
     * @param bottom 下
     */
    public BoundsUpdater(
            final CaptureResultHandler owner,
            final int left, final int top, final int right, final int bottom
    ) {
        this.owner = owner;

        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void execute() {
        // Each apply replaces the bounds with a new object built from values fixed at
        // construction. No check ensures left is at most right or top at most bottom.
        owner.cameraController.rect1 = new CropRectData(
                left, top, right, bottom
        );
    }
}
