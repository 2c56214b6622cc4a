/*
 * Screen container for the My Number card chip flow, parallel to the driver's license one. It
 * inflates the page, keeps its guideline, explanation and input children, and registers itself
 * with the input view so updateDisplay can toggle nextButton. The owner sets state and the
 * listeners, and getNextInfo converts the entered birthday, expiry year and security code into a
 * MyNumberCardRequest only in the second read step. Only nextButton's enabled flag is saved here
 * across recreation.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import asia.liquidinc.ekyc.applicant.common.ui.customizable.widget.LiquidPositiveButton;
import asia.liquidinc.ekyc.applicant.common.ui.widget.LiquidOverlapActionFieldLayout;

import app.verify.ChipMarker;
import app.verify.StatusPair;
import app.verify.MyNumberViewUpdatedListener;
import app.verify.MyNumberReadStep;
import app.verify.MyNumberCardRequest;
import app.verify.Listener;

public class ChipMyNumberCardView extends RelativeLayout implements Listener {

    public final LiquidPositiveButton nextButton;

    /**
     * Written directly by the owner; no setter exists here.
     */
    public MyNumberReadStep state;
    public final ChipMyNumberReadGuidelineView readGuidelineView;
    public final ChipMyNumberInputDataView inputDataView;
    public final ChipMyNumberExplanationFirstView explanationFirstView;
    public final ScrollView scrollView;
    public MyNumberViewUpdatedListener viewUpdatedListener;

    public ChipMyNumberCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.chipMyNumberCardView, this, true);
        nextButton = (LiquidPositiveButton) findViewById(ViewIds.nextButton);
        readGuidelineView = (ChipMyNumberReadGuidelineView) findViewById(ViewIds.myNumberReadGuidelineView);
        inputDataView = (ChipMyNumberInputDataView) findViewById(ViewIds.myNumberInputDataView);
        // The input view casts this listener back to ChipMyNumberCardView to reach nextButton, so
        // it must be this object.
        inputDataView.setChangeNextButtonStatusEvent(this);
        explanationFirstView = (ChipMyNumberExplanationFirstView) findViewById(ViewIds.myNumberExplanationFirstView);
        scrollView = (ScrollView) findViewById(ViewIds.myNumberScrollView);

        LiquidOverlapActionFieldLayout overlapActionFieldLayout = (LiquidOverlapActionFieldLayout) findViewById(ViewIds.overlapActionFieldLayout);
        overlapActionFieldLayout.setFollowSizeView(findViewById(ViewIds.followSizeView));
    }

    public void setNextButtonListener(OnClickListener listener) {
        nextButton.setOnClickListener(listener);
    }

    public void setOnMyNumberInputListener(ChipMarker listener) {
        // inputDataView comes from findViewById and is null if the layout lacks that id; the
        // listener is then dropped without notice.
        if (inputDataView != null) {
            inputDataView.setOnMyNumberInputListener(listener);
        }
    }

    public void setOnViewUpdatedListener(MyNumberViewUpdatedListener listener) {
        viewUpdatedListener = listener;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle savedInstanceState = (Bundle) state;
            // The superclass gets back its own parcelable, not this wrapper Bundle.
            state = savedInstanceState.getParcelable("super");
            final boolean nextButtonEnabled = savedInstanceState.getBoolean("nextButtonEnabled");
            this.nextButton.setEnabled(nextButtonEnabled);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle savedInstanceState = new Bundle();
        Parcelable superClass = super.onSaveInstanceState();
        savedInstanceState.putParcelable("super", superClass);
        // The input values themselves are saved by ChipMyNumberInputDataView in its own Bundle.
        savedInstanceState.putBoolean("nextButtonEnabled", nextButton.isEnabled());
        return savedInstanceState;
    }

    public StatusPair getNextInfo() {
        StatusPair info;
        // The branch depends on declaration order in MyNumberReadStep. Ordinal 1 builds a
        // request; every other ordinal returns null. state must be set first.
        switch (this.state.ordinal()) {
            case 1:
                this.state.name();
                // Takes the concatenated birthday, expiry year and security code. isWareki tells
                // the request whether the birthday was entered as a Japanese era date. Both reads
                // need a birthday to be set already, because the birthday field is dereferenced
                // directly.
                String inputData = this.inputDataView.getInputData();
                boolean isWareki = this.inputDataView.birthday.isWareki;
                info = new MyNumberCardRequest(inputData, isWareki);
                break;
            case 0:
            default:
                info = null;
                break;
        }
        return info;
    }

}
