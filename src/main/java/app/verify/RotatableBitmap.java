/*
 * Holds a bitmap with a rotation and caches the bounds of that bitmap once rotated. setBitmap
 * marks the cache dirty only when the size or rotation changes. updateMatrix recomputes the matrix
 * and bounds only while the cache is dirty.
 */
package app.verify;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public final class RotatableBitmap {
    public Bitmap bitmap;
    public int rotation;
    public boolean dirty;
    public final Matrix matrix;
    public final RectF bounds;

    public RotatableBitmap() {
        this.matrix = new Matrix();
        this.bounds = new RectF();
    }

    public final void updateMatrix() {
        if (!this.dirty) {
            return;
        }
        this.dirty = false;

        // A null bitmap counts as 0 by 0. After mapRect the bounds enclose the rotated rectangle;
        // for example, 100 by 50 rotated 90 degrees about the origin becomes left -50, top 0,
        // right 0, bottom 100.
        final int width = this.bitmap != null ? this.bitmap.getWidth() : 0;
        final int height = this.bitmap != null ? this.bitmap.getHeight() : 0;
        this.bounds.set(0.0f, 0.0f, (float) width, (float) height);
        this.matrix.setRotate((float) this.rotation);
        this.matrix.mapRect(this.bounds);
    }

    public final void setBitmap(Bitmap bitmap, int rotation) {
        final int width = this.bitmap != null ? this.bitmap.getWidth() : 0;
        final int height = this.bitmap != null ? this.bitmap.getHeight() : 0;
        final int rotDegrees = this.rotation;
        final int width2 = bitmap != null ? bitmap.getWidth() : 0;
        final int height2 = bitmap != null ? bitmap.getHeight() : 0;
        // Swapping in a different bitmap with the same size and rotation leaves the cache clean,
        // since only dimensions and rotation are compared.
        final boolean dataChanged = width != width2 || height != height2 || rotDegrees != rotation;

        this.bitmap = bitmap;
        this.rotation = rotation;

        this.dirty = dataChanged;
    }
}
