/*
 * Frame that inflates a layout containing one image view and optionally sets its image from an XML
 * attribute. It then gives that image a one-entry tint list resolved from StepTimings.color. The
 * imageView field is set only by initViews, which the constructor calls first.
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
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.verify.StepTimings;
import app.verify.ViewStateTint;

import java.util.ArrayList;

public class LiquidRoundImageButton extends FrameLayout {
    public ImageView imageView;

    public LiquidRoundImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public final void initViews(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(LayoutIds.liquid_roundimagebutton, this, true);
        imageView = findViewById(ViewIds.imageView);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.roundImageAttrs);
            int imageResId = a.getResourceId(AttrIds.roundImageSrcAttr, 0);
            // Resource id 0 means no image attribute was supplied, so the image from the inflated
            // layout stays.
            if (imageResId > 0) {
                imageView.setImageResource(imageResId);
            }
            a.recycle();
        }

        Resources r = getResources();
        ArrayList<Pair<ViewStateTint, Integer>> stateColors = new ArrayList<>();
        stateColors.add(new Pair<>(ViewStateTint.DEFAULT, StepTimings.color.resolve(r)));
        int[][] states = new int[stateColors.size()][];
        int[] colors = new int[stateColors.size()];
        // Copies each pair into parallel arrays, with state set i going with color i, as
        // ColorStateList's constructor requires. With the single entry above, both arrays have
        // length 1.
        for (int i = 0; i < stateColors.size(); i++) {
            Pair<ViewStateTint, Integer> pair = stateColors.get(i);
            states[i] = pair.first.stateSet;
            colors[i] = pair.second;
        }
        imageView.setImageTintList(new ColorStateList(states, colors));
    }
}
