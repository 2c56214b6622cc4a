/*
 * Inflates a fixed capture-guideline layout into this LinearLayout as its children; it keeps no
 * state and does nothing beyond construction.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import app.res.ColorIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ChipResidenceCardCaptureGuidelineView extends LinearLayout {
    public ChipResidenceCardCaptureGuidelineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ColorIds.ChipResidenceCardCaptureGuidelineView, this, true);
    }
}
