package app.verify;

import android.graphics.RectF;

/**
 * The rounded-rectangle overlay (mode 1) over the given bounds; it uses no drawable. The manual
 * capture screen shows it for every page but the passport's third (RectUpdate).
 */
public final class FullOverlay extends OverlayBase {
    public FullOverlay(RectF rect) {
        super(1, rect, 0, 0);
    }
}
