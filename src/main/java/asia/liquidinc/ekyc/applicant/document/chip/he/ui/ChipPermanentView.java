/*
 * Hosts a residence-card chip screen: one inflated layout holds a reading guideline, an
 * explanation, a PIN input block and a capture guideline above a next button. The input block
 * reports back through onResult, which turns the next button on or off, and that enabled flag
 * survives recreation inside a Bundle. Callers attach the click, input and view-updated listeners.
 * getNextInfo then pairs the special permanent resident certificate type with the entered PIN when
 * the step's ordinal is 1.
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
import app.verify.ProgressEvent;
import app.verify.ProgressListener;
import app.verify.ResultCallback5;

public class ChipPermanentView extends RelativeLayout implements BooleanCallback {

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
    public ProgressEvent step;

    public ResultCallback5 viewUpdatedListener;

    public ChipPermanentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChipPermanentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachToRoot true adds the layout's views as children of this view, so
        // every findViewById below has to run after it.
        LayoutInflater.from(context).inflate(ColorIds.LiquidChipResidenceCardView, this, true);

        nextButton = findViewById(ViewIds.nextButton);
        readingGuidelineView = findViewById(ViewIds.permanentReadingGuidelineView);
        explanationFirstView = findViewById(ViewIds.permanentExplanationFirstView);
        inputDataView = findViewById(ViewIds.permanentInputDataView);
        // Makes this view the input block's next-button listener, so the input block's boolean
        // reports arrive in onResult.
        inputDataView.setChangeNextButtonStatus(this);
        captureGuidelineView = findViewById(ViewIds.permanentCaptureGuidelineView);
        scrollView = findViewById(ViewIds.permanentScrollView);

        LiquidOverlapActionFieldLayout v = findViewById(ViewIds.overlapActionFieldLayout);
        v.setFollowSizeView(findViewById(ViewIds.topScrollField));
    }

    @Override
    public final void onResult(boolean s) {
        nextButton.setEnabled(s);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked; any other Parcelable goes to the parent as is. A Bundle that
        // lacks the key yields false, which leaves the button disabled.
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
        // The parent's state is nested under "super" so onRestoreInstanceState can hand it back;
        // both methods must use the same keys.
        Parcelable superState = super.onSaveInstanceState();

        Bundle b = new Bundle();
        b.putParcelable("super", superState);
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

    public void setOnViewUpdatedListener(ResultCallback5 viewUpdatedListener) {
        this.viewUpdatedListener = viewUpdatedListener;
    }

    public StatusPair getNextInfo() {
        // step is dereferenced without a check, so it must be assigned before this is called. For
        // ordinal 1 the PIN is the input block's three fields joined into one string.
        if (step.ordinal() != 1) {
            return null;
        }
        IdDocumentType documentType = IdDocumentType.SPECIAL_PERMANENT_RESIDENT_CERTIFICATE;
        step.name();
        return new StatusPair(documentType, inputDataView.getResidenceCardInputPin());
    }

}
