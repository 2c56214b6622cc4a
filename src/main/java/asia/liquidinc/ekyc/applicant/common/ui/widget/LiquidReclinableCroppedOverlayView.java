/*
 * Hosts two stacked crop overlays inflated from one layout and shows at most one of them at a
 * time, chosen from the mode of an OverlayBase state. applyCropState hides both, then maps the
 * mode through StateMapper.ordinal. Ordinal 0 shows the rounded-rectangle overlay with the state's
 * crop rect. Ordinals 1 and 2 show the vector-drawable overlay with the rect and the state's
 * drawable id.
 */
package asia.liquidinc.ekyc.applicant.common.ui.widget;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.verify.StateMapper;
import app.verify.OverlayBase;

public class LiquidReclinableCroppedOverlayView extends FrameLayout {
    public final LiquidRoundRectCroppedOverlayView roundRectOverlay;
    public final LiquidVectorDrawableCroppedOverlayView vectorOverlay;

    public LiquidReclinableCroppedOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiquidReclinableCroppedOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(LayoutIds.liquid_view_reclinable_cropped_overlay, this, true);
        roundRectOverlay = findViewById(ViewIds.view_liquid_cropped_overlay_round_rect_overlay);
        vectorOverlay = findViewById(ViewIds.view_liquid_cropped_overlay_vector_overlay);

        // Both start hidden, so nothing is drawn until applyCropState is called.
        roundRectOverlay.setVisibility(GONE);
        vectorOverlay.setVisibility(GONE);
    }

    public final void applyCropState(OverlayBase state) {
        // Hiding both first means a mode change never leaves the previous overlay on screen; an
        // ordinal other than 0, 1 or 2 leaves both hidden.
        roundRectOverlay.setVisibility(GONE);
        vectorOverlay.setVisibility(GONE);

        switch (StateMapper.ordinal(state.mode)) {
            case 0:
                roundRectOverlay.setVisibility(VISIBLE);
                RectF cropRect = state.cropRect;
                // The rect is copied into the overlay's own RectF, and invalidate is needed
                // because setting the field alone does not trigger a redraw.
                roundRectOverlay.cropRect.set(cropRect);
                roundRectOverlay.invalidate();
                break;
            case 1:
            case 2:
                vectorOverlay.setVisibility(VISIBLE);
                vectorOverlay.updateCropRect(
                        state.cropRect,
                        state.drawableId
                );
                break;
        }
    }
}
