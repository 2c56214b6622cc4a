/*
 * Draws a translucent gray scrim over the whole view and cuts a rounded-rectangle hole at
 * cropRect, so content beneath shows through only inside the crop area. cropRect starts empty and
 * is filled by the owning view, which must invalidate afterwards. The corner radius comes from a
 * styled attribute.
 */
package asia.liquidinc.ekyc.applicant.common.ui.widget;

import app.res.ColorIds;
import app.res.StyleableIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class LiquidRoundRectCroppedOverlayView extends View {
    public final Paint holePaint = new Paint();
    public final Paint dimPaint = new Paint();
    public final RectF cropRect;
    public Float cornerRadius;

    public LiquidRoundRectCroppedOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = 0.0f;
        cropRect = new RectF();
        readAttributes(attrs, 0);
    }

    public final void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs,
                StyleableIds.liquidRoundRectCroppedOverlay,
                defStyleAttr,
                0
        );
        // getDimension returns the value in pixels; without the attribute the radius stays 0,
        // giving square corners.
        cornerRadius = typedArray.getDimension(StyleableIds.liquidRoundRectCroppedOverlay_liquid_corner_radius_1, 0f);
        typedArray.recycle();
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        // CLEAR below erases pixels in the layer being drawn; rendering into a hardware layer
        // keeps that erasure to the scrim this view just drew.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        dimPaint.setColor(ContextCompat.getColor(getContext(), ColorIds.liquid_gray_color_transparent));
        canvas.drawRect(0f, 0f, getWidth(), getHeight(), dimPaint);
        // Punch the crop area out of the dimmed background.
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // CLEAR makes every covered pixel transparent whatever the paint's color, so holePaint
        // needs no color of its own.
        canvas.drawRoundRect(cropRect, cornerRadius, cornerRadius, holePaint);
    }
}
