package app.verify;

import android.graphics.Rect;

/**
 * SizeCalculator whose safe area is the given rectangle, returned unchanged.
 */
public final class NoOpRectInsets extends SizeCalculator {
    @Override
    public final Rect computeSafeArea(Rect rect) {
        return rect;
    }
}
