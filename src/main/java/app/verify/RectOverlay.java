/*
 * An OverlayBase fixed to the rectFrame drawable over the given rectangle.
 */
package app.verify;

import android.graphics.RectF;

import app.res.DrawableIds;

public final class RectOverlay extends OverlayBase {
    public RectOverlay(RectF rectF) {
        super(3, rectF, DrawableIds.rectFrame, 0);
    }
}
