/*
 * Image view that reads an optional source image and enabled flag from layout attributes, then
 * installs an image tint list built from two state/color pairs resolved from resources. The tint
 * is applied after the attribute step whether or not attrs is null, so every instance gets the
 * same tint rules.
 */
package asia.liquidinc.ekyc.applicant.common.ui.customizable.widget;

import app.styles.AttrIds;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;

import androidx.appcompat.widget.AppCompatImageView;

import app.verify.DocumentCaptureDefaults;
import app.verify.ViewStateTint;

import java.util.ArrayList;

public class LiquidImageView extends AppCompatImageView {
    public LiquidImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public final void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.imageViewAttrs);
            int srcId = a.getResourceId(AttrIds.srcAttr, 0);
            // A resource id of 0 means the attribute was absent, so the image from the layout is
            // left unchanged.
            if (srcId > 0) {
                setImageResource(srcId);
            }
            // Falls back to enabled when the attribute is missing.
            setEnabled(a.getBoolean(AttrIds.enabledAttr, true));
            a.recycle();
        }

        Resources r = getResources();
        ArrayList<Pair<ViewStateTint, Integer>> stateColors = new ArrayList<>();
        stateColors.add(new Pair<>(ViewStateTint.ENABLE, DocumentCaptureDefaults.instructionCombos.resolve(r)));
        stateColors.add(new Pair<>(ViewStateTint.DISABLE, DocumentCaptureDefaults.documentRatio.resolve(r)));
        int[][] states = new int[stateColors.size()][];
        int[] colors = new int[stateColors.size()];
        // Flattens the pairs into the parallel arrays ColorStateList needs, with states[i]
        // matching colors[i]. ColorStateList uses the first state set that matches, so list order
        // decides which color wins.
        for (int i = 0; i < stateColors.size(); i++) {
            Pair<ViewStateTint, Integer> pair = stateColors.get(i);
            states[i] = pair.first.stateSet;
            colors[i] = pair.second;
        }
        setImageTintList(new ColorStateList(states, colors));
    }

}
