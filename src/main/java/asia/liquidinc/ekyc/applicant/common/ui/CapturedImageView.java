/*
 * An image view whose height follows a preview aspect ratio set in the public preview fields, and
 * whose image matrix is rotated and scaled from a rotation code.
 */
package asia.liquidinc.ekyc.applicant.common.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class CapturedImageView extends AppCompatImageView {
  /**
   * Both preview fields must be non-zero for onMeasure to apply the aspect ratio; they start at
   * zero.
   */
  public int previewHeight;
  public int previewWidth;

  public final void configureTransform(int width, int height, int rotation) {
    Matrix matrix = new Matrix();
    RectF viewRect = new RectF(0.0f, 0.0f, width, height);
    // Width and height are swapped here, as if the view were turned a quarter turn.
    RectF bufferRect = new RectF(0.0f, 0.0f, this.getHeight(), this.getWidth());
    float centerX = viewRect.centerX();
    float centerY = viewRect.centerY();
    // rotations 1 and 3 are quarter turns, 2 is a half turn
    if (rotation != 1 && rotation != 3) {
      if (rotation == 2) {
        // Rotation 0, or any code outside 1 to 3, leaves the identity matrix.
        matrix.postRotate(180.0f, centerX, centerY);
      }
    } else {
      bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
      matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
      // The larger ratio is used, so the content covers the view in both directions rather than
      // fitting inside it.
      float scale = Math.max((float) height / this.getHeight(), (float) width / this.getWidth());
      matrix.postScale(scale, scale, centerX, centerY);
      // Rotation 1 gives -90 degrees and rotation 3 gives +90 degrees.
      matrix.postRotate((float) (90 * (rotation - 2)), centerX, centerY);
    }
    this.setImageMatrix(matrix);
  }

  public CapturedImageView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    this.previewWidth = 0;
    this.previewHeight = 0;
  }

  public int getPreviewHeight() {
    return this.previewHeight;
  }

  public int getPreviewWidth() {
    return this.previewWidth;
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    int height = View.MeasureSpec.getSize(heightMeasureSpec);
    // Example: with a measured width of 1080 and a preview of 480 by 640, the height becomes 640 *
    // 1080 / 480 = 1440. Integer division truncates the result.
    if (this.previewWidth != 0 && this.previewHeight != 0) {
      // keep the full width and follow the preview's aspect ratio
      this.setMeasuredDimension(width, this.previewHeight * width / this.previewWidth);
    } else {
      this.setMeasuredDimension(width, height);
    }
  }
}
