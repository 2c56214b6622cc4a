/*
 * Next button built from a background view and a label. setEnabled passes the enabled state to
 * both, so their state-dependent appearance tracks this view. setBackgroundColors installs a
 * StateListDrawable with two rounded shapes of the same corner radius, one for the disabled state
 * and one for the enabled state.
 */
package asia.liquidinc.ekyc.applicant.termsofuse.ui;

import app.res.ColorIds;
import app.res.DimenIds;
import app.res.ViewIds;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TermsOfUseNextButtonView extends RelativeLayout {

    public final View buttonView;
    public final TextView labelView;

    public TermsOfUseNextButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(ColorIds.termsOfUseNextButtonView, this, true);

        buttonView = findViewById(ViewIds.buttonBackground);
        labelView = findViewById(ViewIds.buttonText);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Both children are updated too. Without this they would keep their own enabled state, and
        // the background drawable would not switch.
        super.setEnabled(enabled);
        buttonView.setEnabled(enabled);
        labelView.setEnabled(enabled);
    }

    public void setButtonListener(OnClickListener listener) {
        // The listener is attached to buttonView, not to this view. Because buttonView is disabled
        // along with this view, the listener does not fire until setEnabled(true).
        buttonView.setOnClickListener(listener);
    }

    public void setTextColor(int textColor) {
        labelView.setTextColor(textColor);
    }

    public final void setBackgroundColors(int disabledColor, int enabledColor) {
        float cornerRadius = getResources().getDimension(DimenIds.cornerRadius);
        StateListDrawable drawable = new StateListDrawable();

        GradientDrawable disabledDrawable = new GradientDrawable();
        disabledDrawable.setCornerRadius(cornerRadius);
        disabledDrawable.setColor(disabledColor);
        // A negative attribute id matches when state_enabled is false. StateListDrawable uses the
        // first entry that matches, so each state picks exactly one of the two shapes.
        drawable.addState(new int[] {-android.R.attr.state_enabled}, disabledDrawable);

        GradientDrawable enabledDrawable = new GradientDrawable();
        enabledDrawable.setCornerRadius(cornerRadius);
        enabledDrawable.setColor(enabledColor);
        drawable.addState(new int[] {android.R.attr.state_enabled}, enabledDrawable);

        buttonView.setBackground(drawable);
    }

}
