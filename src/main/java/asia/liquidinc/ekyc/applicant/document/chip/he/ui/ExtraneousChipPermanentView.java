/*
 * Switches one screen between two modes, driven by setStep: a capture guideline with a next
 * button, or a progress view. There is no PIN input here. onResult still toggles the next button,
 * and getNextInfo always returns null. A step change scrolls back to the top and is reported to
 * the listener set through setOnViewUpdatedListener, which is called without a null check, so that
 * listener has to be set before the first setStep call.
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
import app.verify.ProgressEvent;
import app.verify.StateListener;

import java.util.Objects;

public class ExtraneousChipPermanentView extends RelativeLayout implements BooleanCallback {

    @NonNull
    public final LiquidPositiveButton nextButton;

    @NonNull
    public final ChipResidenceCardCaptureGuidelineView captureGuidelineView;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final ExtraneousChipProgressView progressView;

    @NonNull
    public ProgressEvent step;

    public StateListener viewUpdatedListener;

    public ExtraneousChipPermanentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtraneousChipPermanentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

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

    public final void setStep(@NonNull ProgressEvent step) {
        // A null step throws here, before any visibility has changed.
        Objects.requireNonNull(step);

        if (step == ProgressEvent.CHIP_CAPTURE_GUIDELINE) {
            captureGuidelineView.setVisibility(VISIBLE);
            nextButton.setVisibility(VISIBLE);
            progressView.setVisibility(GONE);
        }
        else {
            captureGuidelineView.setVisibility(GONE);
            // INVISIBLE rather than GONE keeps the button's space in the layout while the progress
            // view is shown.
            nextButton.setVisibility(INVISIBLE);
            progressView.setVisibility(VISIBLE);
        }

        // The label follows the step's buttonText on every call, even when the step is unchanged.
        nextButton.setText(step.buttonText);

        // The field starts as null, so the first call always counts as a change. Passing the same
        // step again afterwards neither scrolls nor notifies the listener again.
        if (this.step != step) {
            this.step = step;
            scrollView.scrollTo(0, 0);
            viewUpdatedListener.onState(step);
        }
    }

    public void setOnViewUpdatedListener(StateListener viewUpdatedListener) {
        this.viewUpdatedListener = viewUpdatedListener;
    }

    public StatusPair getNextInfo() {
        return null;
    }
}
