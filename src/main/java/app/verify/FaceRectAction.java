/*
 * Overlay of kind 2 drawing the face-rectangle drawable at the given rectangle.
 */
package app.verify;

import app.res.DrawableIds;

import android.graphics.RectF;

public final class FaceRectAction extends OverlayBase {
    public FaceRectAction(RectF rect) {
        super(2, rect, DrawableIds.Overlay.faceRect, 0);
    }
}
