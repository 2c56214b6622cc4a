/*
 * Immutable pair of a view's bounding Rect and a visibility flag.
 */
package app.verify;

import android.graphics.Rect;

public final class ViewBounds {
    public final Rect bounds;
    public final boolean visible;

    public ViewBounds(Rect rect, boolean z) {
        this.bounds = rect;
        this.visible = z;
    }

}
