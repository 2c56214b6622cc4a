/*
 * Inflates a layout holding a background view and a label, then applies optional label text, pixel
 * text size and a leading icon from XML attributes. It then tints the background, the label text
 * and the label's compound drawables with the same resolved SharedParams.SHARED color. The
 * constructor calls initViews, which assigns both view fields, so setText only works after it.
 */
package asia.liquidinc.ekyc.applicant.common.ui.customizable.widget;

import app.styles.AttrIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.verify.SharedParams;
import app.verify.ViewStateTint;

import java.util.ArrayList;

public class LiquidOutlinedButton extends FrameLayout {
    public View backgroundView;
    public TextView label;

    public LiquidOutlinedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public final void initViews(AttributeSet attrs) {
        // Attaching to this root makes the inflated views children of this FrameLayout, which is
        // what lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(LayoutIds.liquid_outlinedbutton, this, true);
        backgroundView = findViewById(ViewIds.backgroundView);
        label = findViewById(ViewIds.labelView);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.outlinedButtonAttrs);
            CharSequence labelCS = a.getText(AttrIds.labelAttr);
            if (labelCS != null) {
                label.setText(labelCS);
            }
            // A value of 0 means the attribute is absent and the layout's size is kept. A positive
            // value is already in pixels, so it is set in px and not scaled again.
            int textSize = a.getDimensionPixelSize(AttrIds.textSizeAttr, 0);
            if (textSize > 0) {
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            int leadIconId = a.getResourceId(AttrIds.iconAttr, 0);
            if (leadIconId > 0) {
                // The icon goes only in the start/left slot, and the top, right and bottom slots
                // are cleared by passing 0.
                label.setCompoundDrawablesWithIntrinsicBounds(leadIconId, 0, 0, 0);
            }
            a.recycle();
        }

        Resources r = getResources();
        // Only one entry is added, so both arrays below have length 1 and the tint list holds a
        // single state set and color.
        ArrayList<Pair<ViewStateTint, Integer>> bkgColors = new ArrayList<>();
        bkgColors.add(new Pair<>(ViewStateTint.DEFAULT, SharedParams.SHARED.resolve(r)));
        int[][] bkgStates = new int[bkgColors.size()][];
        int[] bkgColorValues = new int[bkgColors.size()];
        for (int i = 0; i < bkgColors.size(); i++) {
            Pair<ViewStateTint, Integer> pair = bkgColors.get(i);
            bkgStates[i] = pair.first.stateSet;
            bkgColorValues[i] = pair.second;
        }
        backgroundView.setBackgroundTintList(new ColorStateList(bkgStates, bkgColorValues));

        label.setTextColor(SharedParams.SHARED.resolve(r));
        ArrayList<Pair<ViewStateTint, Integer>> iconColors = new ArrayList<>();
        iconColors.add(new Pair<>(ViewStateTint.DEFAULT, SharedParams.SHARED.resolve(r)));
        int[][] iconStates = new int[iconColors.size()][];
        int[] iconColorValues = new int[iconColors.size()];
        for (int i = 0; i < iconColors.size(); i++) {
            Pair<ViewStateTint, Integer> pair = iconColors.get(i);
            iconStates[i] = pair.first.stateSet;
            iconColorValues[i] = pair.second;
        }
        // TextViewCompat applies the drawable tint in a way that also works on older API levels.
        TextViewCompat.setCompoundDrawableTintList(label, new ColorStateList(iconStates, iconColorValues));
    }

    /**
     * Takes a string resource id and needs label, which initViews assigns.
     */
    public void setText(int textRes) {
        label.setText(textRes);
    }
}
