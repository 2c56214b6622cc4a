/*
 * Caption button preset as a cancel action. The three-argument constructor sets its text from a
 * string resource and sets its text color. It also sets a background tint that
 * ColorStateList.valueOf makes the same single color for every state. The two-argument constructor
 * delegates with defStyleAttr 0.
 */
package asia.liquidinc.ekyc.applicant.common.ui.widget;

import app.res.ColorIds;
import app.res.StringIds;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import app.verify.CaptionFrameLayout;

public class LiquidCancelButton extends CaptionFrameLayout {
    public LiquidCancelButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiquidCancelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(StringIds.cancelLabel);
        setTextColor(ResourcesCompat.getColor(getResources(), ColorIds.label_caption, null));
        setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), ColorIds.button_bg, null)));
    }
}
