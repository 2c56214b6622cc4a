package app.verify;

import android.graphics.Rect;

/**
 * The AHHH (open mouth) mode's frame: an open mouth makes the face longer, so the frame measured
 * against grows by a tenth of its height downwards.
 */
public final class RectExpander extends SizeCalculator {
    @Override
    public final Rect computeSafeArea(Rect rect) {
        return new Rect(rect.left, rect.top, rect.right, rect.bottom + rect.height() / 10);
    }
}
