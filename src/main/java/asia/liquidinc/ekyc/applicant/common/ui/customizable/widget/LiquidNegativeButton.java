/*
 * Caption button whose colors are fixed at construction: a one-entry background tint and a text
 * color, both resolved from DetectionConfigs. applyColors is public, and calling it again
 * reapplies the same resolved colors.
 */
package asia.liquidinc.ekyc.applicant.common.ui.customizable.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import app.verify.CaptionFrameLayout;
import app.verify.DetectionConfigs;
import app.verify.TintListBuilder;
import app.verify.ViewStateTint;

public class LiquidNegativeButton extends CaptionFrameLayout {
    public LiquidNegativeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyColors();
    }

    public final void applyColors() {
        Resources r = getResources();
        setBackgroundTintList(new TintListBuilder()
                .addState(ViewStateTint.DEFAULT, DetectionConfigs.smallSize.resolve(r))
                .build());
        setTextColor(DetectionConfigs.largeSize.resolve(r));
    }

}
