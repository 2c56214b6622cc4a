/*
 * A texture view whose height follows a preview aspect ratio. setPreviewSize stores the size,
 * swapping width and height except for rotation 2, and asks for a new layout so that onMeasure
 * applies it.
 */
package asia.liquidinc.ekyc.applicant.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import app.verify.ChipSizeException;

public class FullWidthTextureView extends TextureView {
  public static final int DEFAULT_ROTATION = 0;
  /** The delay (ms) before the camera opens on a surface that is already available. */
  public static final int startDelay = 500;
  public int previewHeight;
  public int previewWidth;

  public FullWidthTextureView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public FullWidthTextureView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    this.previewWidth = 0;
    this.previewHeight = 0;
  }

  /**
   * Negative sizes throw ChipSizeException. Zero is accepted but makes onMeasure fall back to the
   * measure spec.
   */
  public final void setPreviewSize(int width, int height, int rotation) throws ChipSizeException {
    if (rotation == 2) {
      if (width >= 0 && height >= 0) {
        this.previewWidth = width;
        this.previewHeight = height;
      } else {
        throw new ChipSizeException();
      }
    } else if (height >= 0 && width >= 0) {
      // other rotations swap width and height
      this.previewWidth = height;
      this.previewHeight = width;
    } else {
      throw new ChipSizeException();
    }
    // Triggers a new measure pass so the new ratio takes effect.
    this.requestLayout();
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
    // Example: after setPreviewSize(1920, 1080, 0), previewWidth is 1080 and previewHeight is
    // 1920, so a width of 1080 gives a height of 1920 * 1080 / 1080 = 1920.
    if (this.previewWidth != 0 && this.previewHeight != 0) {
      // keep the full width and follow the preview's aspect ratio
      this.setMeasuredDimension(width, this.previewHeight * width / this.previewWidth);
    } else {
      this.setMeasuredDimension(width, height);
    }
  }
}
