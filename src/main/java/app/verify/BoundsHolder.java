/*
 * Pairs a fresh DocTypeHandlerMap with an empty Rect; neither field is ever reassigned.
 */
package app.verify;

import android.graphics.Rect;

public final class BoundsHolder {
    public final DocTypeHandlerMap tracker;
    public final Rect bounds;

    public BoundsHolder() {
        this.tracker = new DocTypeHandlerMap();
        this.bounds = new Rect();
    }
}
