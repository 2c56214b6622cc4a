/*
 * Builds the residence-card chip screen: a reading guideline, an explanation, a PIN input block
 * and a capture guideline inside a scroll view, with a next button below. The input block drives
 * the button through onResult, and the button's enabled flag is carried across recreation in a
 * Bundle. getNextInfo yields a residence-card StatusPair with the entered PIN only when the step's
 * ordinal is 1, and null for every other step.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import app.res.ColorIds;
import app.res.ViewIds;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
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
import app.verify.IdDocumentType;
import app.verify.ProgressListener;
import app.verify.ResidenceCardReadStep;
import app.verify.ViewUpdatedListener;

public class ChipResidenceCardView extends RelativeLayout implements BooleanCallback {

    @NonNull
    public final LiquidPositiveButton nextButton;

    @NonNull
    public final LiquidChipResidenceCardReadingGuidelineView readingGuidelineView;

    @NonNull
    public final LiquidChipResidenceCardExplanationFirstView explanationFirstView;

    @NonNull
    public final LiquidChipResidenceCardInputDataView inputDataView;

    @NonNull
    public final ChipResidenceCardCaptureGuidelineView captureGuidelineView;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public ResidenceCardReadStep step;

    public ViewUpdatedListener viewUpdatedListener;

    public ChipResidenceCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // attachToRoot true makes the inflated views children of this view, and the lookups that
        // follow rely on that.
        LayoutInflater.from(context).inflate(ColorIds.ChipResidenceCardView, this, true);

        nextButton = findViewById(ViewIds.nextButton);
        readingGuidelineView = findViewById(ViewIds.LiquidChipResidenceCardReadingGuidelineView);
        explanationFirstView = findViewById(ViewIds.LiquidChipResidenceCardExplanationFirstView);
        inputDataView = findViewById(ViewIds.LiquidChipResidenceCardInputDataView);
        // Registers this view as the callback the input block uses to report next-button status.
        inputDataView.setChangeNextButtonStatus(this);
        captureGuidelineView = findViewById(ViewIds.ChipResidenceCardCaptureGuidelineView);
        scrollView = findViewById(ViewIds.scrollView);

        LiquidOverlapActionFieldLayout v = findViewById(ViewIds.overlapActionFieldLayout);
        v.setFollowSizeView(findViewById(ViewIds.topScrollField));
    }

    @Override
    public final void onResult(boolean s) {
        // true enables the next button and false disables it; no other state changes.
        nextButton.setEnabled(s);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // A non-Bundle state skips the custom keys and goes straight to the parent. In the Bundle
        // case the parent gets back its own saved state from "super", not the wrapper.
        if (state instanceof Bundle) {
            Bundle b = (Bundle) state;
            Parcelable superState = b.getParcelable("super");

            nextButton.setEnabled(b.getBoolean("nextButtonEnabled"));

            super.onRestoreInstanceState(superState);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        Bundle b = new Bundle();
        b.putParcelable("super", superState);
        // Stores the flag under the key that onRestoreInstanceState reads; if only one side were
        // renamed, the button would always come back disabled.
        b.putBoolean("nextButtonEnabled", nextButton.isEnabled());

        return b;
    }

    public void setNextButtonListener(View.OnClickListener listener) {
        nextButton.setOnClickListener(listener);
    }

    public void setOnResidenceInputListener(ProgressListener progressListener) {
        if (inputDataView != null) {
            inputDataView.setOnResidenceInputListener(progressListener);
        }
    }

    public void setOnViewUpdatedListener(ViewUpdatedListener viewUpdatedListener) {
        this.viewUpdatedListener = viewUpdatedListener;
    }

    public StatusPair getNextInfo() {
        // step must be set before this runs, because it is dereferenced without a check. For
        // example, fields "AB", "1234" and "CD" give the PIN "AB1234CD".
        if (step.ordinal() != 1) {
            return null;
        }
        IdDocumentType documentType = IdDocumentType.RESIDENCE_CARD;
        step.name();
        return new StatusPair(documentType, inputDataView.getResidenceCardInputPin());
    }

}
