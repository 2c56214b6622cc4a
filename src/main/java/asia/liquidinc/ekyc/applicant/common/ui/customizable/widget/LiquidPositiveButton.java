/*
 * Caption button tinted at construction with a two-entry background tint list, ENABLE then
 * DISABLE, and a single text color, all resolved from ProgressColors. Order matters because a
 * ColorStateList returns the color of the first state set that matches the current view state.
 */
package asia.liquidinc.ekyc.applicant.common.ui.customizable.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import app.verify.CaptionFrameLayout;
import app.verify.ProgressColors;
import app.verify.TintListBuilder;
import app.verify.ViewStateTint;

public class LiquidPositiveButton extends CaptionFrameLayout {
    public LiquidPositiveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyColors();
    }

    public final void applyColors() {
        Resources r = getResources();
        setBackgroundTintList(new TintListBuilder()
                .addState(ViewStateTint.ENABLE, ProgressColors.secondary.resolve(r))
                .addState(ViewStateTint.DISABLE, ProgressColors.primary.resolve(r))
                .build());
        setTextColor(ProgressColors.tertiary.resolve(r));
    }

}
