/*
 * Classifies a detected rectangle against the preview area. updateBounds must run first: it stores
 * the preview rectangle, asks the subclass for a safe area, and derives four reference sizes at
 * 0.5, 0.6, 1.0 and 1.3 of the preview. selectBucket then compares a rectangle's size with those
 * references and its position with the safe area.
 */
package app.verify;

import android.graphics.Rect;
import android.util.Size;

public abstract class PreviewSizeCalculator {
    /**
     * Before updateBounds every reference size is 0x0, so any rectangle with a positive width or
     * height exceeds largeSize and selectBucket returns 5.
     */
    public static final Size emptySize = new Size(0, 0);
    public final Rect previewRect = new Rect();
    public final Rect safeRect = new Rect();

    public Size smallSize;
    public Size mediumSize;
    public Size baseSize;
    public Size largeSize;

    public PreviewSizeCalculator() {
        this.smallSize = emptySize;
        this.mediumSize = emptySize;
        this.baseSize = emptySize;
        this.largeSize = emptySize;
    }

    public abstract Rect computeSafeArea(Rect bounds);

    // 0: fits, 1: inside the safe area, 2..5: size out of range, 6: outside the safe area
    public final int selectBucket(Rect current) {
        int result = 0;
        // Checks run from the largest reference down and the first match wins. With a 1000x800
        // preview, a 700x400 rectangle passes the large, base and small checks but is under
        // mediumSize 600x480 in height, giving 2. A 400x300 rectangle is under smallSize 500x400,
        // giving 3.
        if (this.largeSize.getWidth() < current.width() || this.largeSize.getHeight() < current.height()) {
            result = 5;
        } else if (this.baseSize.getWidth() < current.width() || this.baseSize.getHeight() < current.height()) {
            result = 4;
        } else if (this.smallSize.getWidth() > current.width() || this.smallSize.getHeight() > current.height()) {
            result = 3;
        } else if (this.mediumSize.getWidth() > current.width() || this.mediumSize.getHeight() > current.height()) {
            result = 2;
        }
        if (result != 0) {
            return result;
        }
        // Rect.contains includes the edges, so a rectangle touching the safe bounds still counts
        // as inside. An empty safe area always yields 6.
        return this.safeRect.contains(current) ? 1 : 6;
    }


    public final void updateBounds(Rect bounds) {
        this.previewRect.set(bounds);
        this.safeRect.set(computeSafeArea(this.previewRect));
        Size size = new Size(this.previewRect.width(), this.previewRect.height());
        float scale = 0.5f;
        // Math.round rounds to the nearest integer, with halves going up; for example, a width of
        // 1001 at 0.5 gives 501.
        this.smallSize = new Size(Math.round((((float) size.getWidth())) * scale), Math.round((((float) size.getHeight())) * scale));
        scale = 0.6f;
        this.mediumSize = new Size(Math.round((((float) size.getWidth())) * scale), Math.round((((float) size.getHeight())) * scale));
        scale = 1f;
        this.baseSize = new Size(Math.round((((float) size.getWidth())) * scale), Math.round((((float) size.getHeight())) * scale));
        scale = 1.3f;
        this.largeSize = new Size(Math.round((((float) size.getWidth())) * scale), Math.round((((float) size.getHeight())) * scale));
    }
}
