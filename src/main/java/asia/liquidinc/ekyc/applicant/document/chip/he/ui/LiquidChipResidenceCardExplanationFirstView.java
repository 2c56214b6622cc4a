/*
 * Shows an explanatory icon and a support view whose browser address is set on construction. Which
 * icon appears depends on a variant read once from the view's XML attributes. The constructor
 * reads the variant and then calls updateContent, which maps the variant through
 * StateMapper.ordinal to one of two icons.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.ColorIds;
import app.res.StyleableIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import asia.liquidinc.ekyc.applicant.document.chip.common.ui.ChipSupportView;

import app.verify.StateMapper;

public class LiquidChipResidenceCardExplanationFirstView extends LinearLayout {

    public final int variant;

    public LiquidChipResidenceCardExplanationFirstView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(ColorIds.LiquidChipResidenceCardExplanationFirstView, this, true);

        // variant is final and must be assigned before updateContent runs, since that method reads
        // it; a final int field read before assignment would still hold 0.
        variant = readVariant(attrs);
        updateContent();
    }

    public final void updateContent() {
        ChipSupportView chipSupportView = findViewById(ViewIds.ChipExplanationSupportView);
        chipSupportView.setBrowserUrl("https://docs.example/identity/device-guide-2/");

        ImageView imageView = findViewById(ViewIds.iconImageView);
        // Ordinal 0 picks the a icon and ordinal 1 the b icon. Any other ordinal leaves the image
        // the layout supplied.
        switch (StateMapper.ordinal(variant)) {
            case 0:
                imageView.setImageResource(DrawableIds.ic_liquid_ekyc_contact_01_a);
                break;

            case 1:
                imageView.setImageResource(DrawableIds.ic_liquid_ekyc_contact_01_b);
                break;

            default:
                break;
        }
    }

    public final int readVariant(@Nullable AttributeSet attrs) {
        // When the attribute is absent, getInt returns 0. The TypedArray is recycled once the loop
        // has finished.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.explanationAttrs);

        int value = a.getInt(StyleableIds.explanationVariantIndex, 0);
        // first variant whose code matches the attribute value, otherwise 1
        int variant = 1;
        for (int candidate : StateMapper.values(2)) {
            if (StateMapper.ordinal(candidate) == value) {
                variant = candidate;
                break;
            }
        }

        a.recycle();

        return variant;
    }
}
