/*
 * Holds a Matrix, a bounds RectF and a RectPair, each created once in the constructor and never
 * reassigned.
 */
package app.verify;

import android.graphics.Matrix;
import android.graphics.RectF;

public final class ImageTransformState {

  public final Matrix matrix;
  public final RectF bounds;

  public final RectPair touchState;

  public ImageTransformState() {
    this.matrix = new Matrix();
    this.bounds = new RectF();
    this.touchState = new RectPair();
  }
}
