/*
 * Draws a full-size coloured overlay and clears a transparent oval through it. setCropRect fits
 * the oval to a crop rectangle, with a height-to-width ratio of 1.23.
 */
package asia.liquidinc.ekyc.applicant.common.ui;

import app.res.ColorIds;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class OvalCroppedOverlayView extends View {
  public float aspectRatio = 0.0f;
  public float cropBottom = 0.0f;
  public float cropLeft = 0.0f;
  public float cropRight = 0.0f;
  public float cropTop = 0.0f;
  public final Paint overlayPaint = new Paint();
  public final Paint overlayPaintOval = new Paint();
  public final RectF ovalBounds = new RectF();

  public OvalCroppedOverlayView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public final void setCropRect(float left, float top, float right, float bottom) {
    // The oval is recalculated only when the rectangle changes or the ratio is not yet set, but
    // the view is redrawn on every call.
    if (this.cropLeft != left || this.cropTop != top || this.cropRight != right || this.cropBottom != bottom || this.aspectRatio != 1.23f) {
      this.ovalBounds.set(left, top, right, bottom);
      // An empty rectangle is stored as given, without reshaping.
      if (!this.ovalBounds.isEmpty()) {
        // the oval is 1.23 times as tall as it is wide, centred horizontally
        float width = this.ovalBounds.width();
        // Width comes from height alone: for 0,100,400,469 the height is 369, the width is 300,
        // and the left edge is (400 - 300) / 2 = 50, giving 50 to 350. A narrow rectangle yields
        // an oval wider than itself.
        float ovalWidth = this.ovalBounds.height() / 1.23f;
        float ovalLeft = (width - ovalWidth) / 2.0f + left;
        this.ovalBounds.set(ovalLeft, top, ovalWidth + ovalLeft, bottom);
      }
    }
    this.cropLeft = left;
    this.cropTop = top;
    this.cropRight = right;
    this.cropBottom = bottom;
    this.aspectRatio = 1.23f;
    this.invalidate();
  }

  @Override
  public final void draw(Canvas canvas) {
    super.draw(canvas);
    // 2 is View.LAYER_TYPE_HARDWARE; the offscreen layer lets CLEAR erase to transparent instead
    // of black.
    this.setLayerType(2, null);
    // The colour resource is looked up again on every draw.
    this.overlayPaint.setColor(ContextCompat.getColor(this.getContext(), ColorIds.overlayBackground));
    canvas.drawRect(0.0f, 0.0f, this.getWidth(), this.getHeight(), this.overlayPaint);
    // punch a transparent oval through the overlay
    this.overlayPaintOval.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    canvas.drawOval(this.ovalBounds, this.overlayPaintOval);
  }
}
