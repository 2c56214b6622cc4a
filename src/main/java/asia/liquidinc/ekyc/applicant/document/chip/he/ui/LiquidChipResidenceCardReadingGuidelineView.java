/*
 * Shows a two-row guideline, each row an image with its text, whose content depends on a variant
 * read once from the view's XML attributes. The constructor inflates the layout, reads the
 * variant, and then calls updateContent to fill the four views.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.ColorIds;
import app.res.StringResources;
import app.res.StyleableIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.verify.StateMapper;

public class LiquidChipResidenceCardReadingGuidelineView extends LinearLayout {

    public final int variant;

    public LiquidChipResidenceCardReadingGuidelineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(ColorIds.LiquidChipResidenceCardReadingGuidelineView, this, true);

        // The variant must be assigned before updateContent runs, because that method switches on
        // it.
        variant = readVariant(attrs);
        updateContent();
    }

    public final void updateContent() {
        ImageView guideTopImageView = findViewById(ViewIds.guideTopImageView);
        TextView guideTopTextView = findViewById(ViewIds.guideTopTextView);
        ImageView guideBottomImageView = findViewById(ViewIds.guideBottomImageView);
        TextView guideBottomTextView = findViewById(ViewIds.guideBottomTextView);

        // Ordinal 0 pairs a driver-license icon and a note icon with the variant-0 texts. Ordinal
        // 1 pairs the residence-card icons with the variant-1 texts. Any other ordinal leaves all
        // four views as the layout set them.
        switch (StateMapper.ordinal(variant)) {
            case 0:
                guideTopImageView.setImageResource(DrawableIds.chip_principle_driver_license_icon);
                guideTopTextView.setText(StringResources.variant0GuidelineTitle);
                guideBottomImageView.setImageResource(DrawableIds.chip_principle_note_icon);
                guideBottomTextView.setText(StringResources.variant0GuidelineText);
                break;

            case 1:
                guideTopImageView.setImageResource(DrawableIds.chip_principle_residence_card_icon);
                guideTopTextView.setText(StringResources.variant1GuidelineTitle);
                guideBottomImageView.setImageResource(DrawableIds.chip_principle_residence_card_warinig_icon);
                guideBottomTextView.setText(StringResources.variant1GuidelineText);
                break;

            default:
                break;
        }
    }

    public final int readVariant(@Nullable AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.readingAttrs);

        // With no attribute the value is 0, and the loop takes the first candidate from
        // StateMapper.values(2) whose ordinal equals it. The TypedArray is recycled after the
        // loop, before the result is returned.
        int value = a.getInt(StyleableIds.readingVariantIndex, 0);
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
