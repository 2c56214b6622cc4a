/*
 * Builds a screen with a capture guideline, a scroll view, a progress view and a next button whose
 * enabled state follows onResult. It has no setStep, so the visibility of these views stays as the
 * layout defines it, and the step field is set only by callers. getNextInfo never returns anything
 * but null.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import app.res.ColorIds;
import app.res.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import asia.liquidinc.ekyc.applicant.common.ui.customizable.widget.LiquidPositiveButton;
import asia.liquidinc.ekyc.applicant.common.ui.widget.LiquidOverlapActionFieldLayout;

import app.verify.BooleanCallback;
import app.verify.StatusPair;
import app.verify.ResidenceCardReadStep;
import app.verify.ScreenStateListener;

public class ExtraneousChipResidenceCardView extends RelativeLayout implements BooleanCallback {

    @NonNull
    public final LiquidPositiveButton nextButton;

    @NonNull
    public final ChipResidenceCardCaptureGuidelineView captureGuidelineView;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final ExtraneousChipProgressView progressView;

    @NonNull
    public ResidenceCardReadStep step;

    public ScreenStateListener viewUpdatedListener;

    public ExtraneousChipResidenceCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflating with attachToRoot true must come before the lookups below, which search this
        // view's new children.
        LayoutInflater.from(context).inflate(ColorIds.ExtraneousChipPermanentView, this, true);

        nextButton = findViewById(ViewIds.nextButton);
        captureGuidelineView = findViewById(ViewIds.ChipResidenceCardCaptureGuidelineView);
        scrollView = findViewById(ViewIds.scrollView);
        progressView = findViewById(ViewIds.ExtraneousChipProgressView);

        LiquidOverlapActionFieldLayout v = findViewById(ViewIds.overlapActionFieldLayout);
        v.setFollowSizeView(findViewById(ViewIds.topScrollField));
    }

    @Override
    public final void onResult(boolean s) {
        nextButton.setEnabled(s);
    }

    public void setNextButtonListener(View.OnClickListener listener) {
        nextButton.setOnClickListener(listener);
    }

    public void setOnViewUpdatedListener(ScreenStateListener viewUpdatedListener) {
        this.viewUpdatedListener = viewUpdatedListener;
    }

    /**
     * step is dereferenced without a check, so it must be assigned before this is called; the
     * result is null for every step.
     */
    public StatusPair getNextInfo() {
        step.ordinal();
        return null;
    }
}
