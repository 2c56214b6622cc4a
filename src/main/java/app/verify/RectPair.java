/*
 * Holds one Rect. Both constructors leave it all zero, and the int argument is ignored.
 */
package app.verify;

import android.graphics.Rect;

public final class RectPair {
    public final Rect bounds;

    public RectPair() {
        new Rect();
        this.bounds = new Rect();
    }

    public RectPair(int xx) {
        new Rect(0, 0, 0, 0);
        this.bounds = new Rect(0, 0, 0, 0);
    }
}
