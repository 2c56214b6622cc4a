/*
 * Text-only button that inflates a layout with a single text view and applies optional text, pixel
 * size and a leading icon from XML attributes. It then colors both the text and any compound
 * drawable with the same AppDefaults.defaultConfig color. Because the tint is set after the icon,
 * an icon from attributes is tinted too.
 */
package asia.liquidinc.ekyc.applicant.common.ui.customizable.widget;

import app.styles.AttrIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.verify.AppDefaults;
import app.verify.TintListBuilder;
import app.verify.ViewStateTint;

public class LiquidTextButton extends FrameLayout {
    public TextView label;

    public LiquidTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public final void initViews(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(LayoutIds.liquid_textbutton, this, true);
        label = findViewById(ViewIds.textView);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.textButtonAttrs);
            CharSequence labelCS = a.getText(AttrIds.textButtonTextAttr);
            if (labelCS != null) {
                label.setText(labelCS);
            }
            // 0 is the fallback when the attribute is absent, so only a positive size is applied.
            // It is set with COMPLEX_UNIT_PX because the value is already in pixels.
            int textSize = a.getDimensionPixelSize(AttrIds.textButtonTextSizeAttr, 0);
            if (textSize > 0) {
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            int leadIconId = a.getResourceId(AttrIds.textButtonIconAttr, 0);
            if (leadIconId > 0) {
                // The icon goes only in the start/left slot, and passing 0 for the other three
                // slots clears them.
                label.setCompoundDrawablesWithIntrinsicBounds(leadIconId, 0, 0, 0);
            }
            a.recycle();
        }

        Resources r = getResources();
        label.setTextColor(AppDefaults.defaultConfig.resolve(r));
        TextViewCompat.setCompoundDrawableTintList(label, new TintListBuilder()
                .addState(ViewStateTint.DEFAULT, AppDefaults.defaultConfig.resolve(r))
                .build());
    }

    /**
     * Replaces the label with a string resource and relies on label having been found by
     * initViews.
     */
    public void setText(int textRes) {
        label.setText(textRes);
    }
}
