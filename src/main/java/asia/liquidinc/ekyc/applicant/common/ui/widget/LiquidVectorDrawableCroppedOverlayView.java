/*
 * Dims the whole view except for a shape taken from a drawable, fitted inside a crop rect.
 * updateCropRect loads the drawable by resource id, computes the largest rect with the drawable's
 * aspect ratio centered in the given rect, stores it and asks for a redraw. draw then renders the
 * drawable into a bitmap of that size and places it at the rect. Finally it paints the gray scrim
 * with SRC_OUT. SRC_OUT keeps the scrim only where the destination is transparent and clears it
 * where the drawable is opaque, so the drawable's shape becomes the see-through window rather than
 * being visible itself.
 */
package asia.liquidinc.ekyc.applicant.common.ui.widget;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.StyleableIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public class LiquidVectorDrawableCroppedOverlayView extends View {
    public Drawable cropDrawable;
    public final Paint bitmapPaint = new Paint();
    public final Paint overlayPaint = new Paint();
    public final Canvas bitmapCanvas = new Canvas();
    public final RectF cropRect = new RectF();

    public LiquidVectorDrawableCroppedOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public final void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs,
                StyleableIds.vectorDrawableCroppedOverlay,
                defStyleAttr,
                0
        );

        // When the layout sets no document image attribute, this default drawable resource is
        // used.
        int documentImage = typedArray.getResourceId(
                StyleableIds.vectorDrawableCroppedOverlay_liquid_document_image,
                DrawableIds.liquid_document_id_apinjo_masked
        );
        setCropDrawable(documentImage);

        typedArray.recycle();
    }

    private void setCropDrawable(int documentImage) {
        cropDrawable = ResourcesCompat.getDrawable(getResources(), documentImage, null);
    }

    public final void updateCropRect(RectF newRect, int drawableId) {
        setCropDrawable(drawableId);
        // With no drawable, the rect is emptied, so draw skips the bitmap and the scrim covers the
        // whole view.
        if (cropDrawable == null) {
            cropRect.setEmpty();
        } else {
            // Fit the drawable inside the given rect, keeping its aspect ratio.
            RectF rect = new RectF(newRect);
            RectF rectF = new RectF();
            float intrinsicWidth = (float) this.cropDrawable.getIntrinsicWidth();
            float intrinsicHeight = (float) this.cropDrawable.getIntrinsicHeight();
            float width = rect.width();
            float height = rect.height();
            // A wider drawable spans the full width. Example: a 300×200 drawable in a 600×600 rect
            // has ratio 1.5 > 1, so its height is 600/300*200 = 400, leaving 100 above and below.
            if ((intrinsicWidth / intrinsicHeight) > (width / height)) {
                float width3 = (rect.width() / intrinsicWidth) * intrinsicHeight;
                float height2 = (rect.height() - width3) / 2f;
                rectF.left = rect.left;
                rectF.top = rect.top + height2;
                rectF.right = rect.right;
                rectF.bottom = rect.bottom - height2;
            } else {
                // Otherwise the full height is used. Example: a 200×300 drawable in a 600×600 rect
                // gets width 600/300*200 = 400, with a margin of 100 on each side.
                float height3 = (rect.height() / intrinsicHeight) * intrinsicWidth;
                float width4 = (rect.width() - height3) / 2f;
                rectF.left = rect.left + width4;
                rectF.top = rect.top;
                rectF.right = rect.right - width4;
                rectF.bottom = rect.bottom;
            }
            this.cropRect.set(rectF);
        }
        invalidate();
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        // 2 is View.LAYER_TYPE_HARDWARE; the SRC_OUT draw below combines with what is already in
        // this view's layer.
        setLayerType(2, null);
        // The int casts truncate, so a rect under one pixel wide or tall counts as empty and no
        // bitmap is drawn.
        int width = (int) this.cropRect.width();
        int height = (int) this.cropRect.height();
        if (!(width == 0 || height == 0)) {
            Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapCanvas.setBitmap(createBitmap);
            Drawable drawable = this.cropDrawable;
            // Only VectorDrawable and BitmapDrawable are rendered; any other type leaves the
            // bitmap fully transparent, so the scrim also covers the crop area.
            if (drawable instanceof VectorDrawable) {
                VectorDrawable vectorDrawable = (VectorDrawable) drawable;
                vectorDrawable.setBounds(0, 0, width, height);
                vectorDrawable.draw(bitmapCanvas);
            } else if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                bitmapDrawable.setBounds(0, 0, width, height);
                bitmapDrawable.draw(bitmapCanvas);
            }
            // bitmapPaint has no xfermode, so the drawable lands normally; it is the SRC_OUT scrim
            // after it that turns those pixels into the window.
            canvas.drawBitmap(createBitmap, cropRect.left, cropRect.top, bitmapPaint);
        }
        this.overlayPaint.setColor(ContextCompat.getColor(getContext(), ColorIds.liquid_gray_color_transparent));
        this.overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.overlayPaint);
    }
}
