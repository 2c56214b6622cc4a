/*
 * Screen container for the driver's license chip flow. It inflates the page, keeps references to
 * the guideline, explanation and PIN-input children, and registers itself as the PIN view's
 * next-button status listener so that view can toggle nextButton. The owner sets state and the
 * listeners, and on next it calls getNextInfo, which turns the entered PINs into a request only in
 * the second read step. The next button's enabled flag is the only custom state saved across
 * recreation.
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

import app.verify.Listener;
import app.verify.IdDocumentType;
import app.verify.DriverLicenseViewUpdatedListener;
import app.verify.StatusPair;
import app.verify.DriverLicenseReadStep;
import app.verify.OnDriverLicenseInputListener;

public class ChipDriverLicenseView extends RelativeLayout implements Listener {

    public final LiquidPositiveButton nextButton;


    /**
     * Public, with no setter here; the owner writes it directly.
     */
    public DriverLicenseReadStep state;

    public final ChipDriverLicenseReadGuidelineView readGuidelineView;
    public final ChipDriverLicenseExplanationFirstView explanationFirstView;
    public final ChipDriverLicenseInputPinView inputPinView;
    public final ScrollView scrollView;
    public DriverLicenseViewUpdatedListener viewUpdatedListener;

    public ChipDriverLicenseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.chipDriverLicenseView, this, true);
        nextButton = (LiquidPositiveButton) findViewById(ViewIds.nextButton);
        readGuidelineView = (ChipDriverLicenseReadGuidelineView) findViewById(ViewIds.driverLicenseReadGuidelineView);
        explanationFirstView = (ChipDriverLicenseExplanationFirstView) findViewById(ViewIds.driverLicenseExplanationFirstView);
        inputPinView = (ChipDriverLicenseInputPinView) findViewById(ViewIds.driverLicenseInputPinView);
        // Must follow the inputPinView lookup. This registration is what lets
        // ChipDriverLicenseInputPinView.updateNextButtonStatus cast its listener back to this
        // class.
        inputPinView.setChangeNextButtonStatusEvent(this);
        scrollView = (ScrollView) findViewById(ViewIds.driverLicenseScrollView);


        LiquidOverlapActionFieldLayout overlapActionFieldLayout = (LiquidOverlapActionFieldLayout) findViewById(ViewIds.overlapActionFieldLayout);
        overlapActionFieldLayout.setFollowSizeView(findViewById(ViewIds.followSizeView));
    }

    public void setNextButtonListener(OnClickListener listener) {
        nextButton.setOnClickListener(listener);
    }

    /**
     * Only forwards the listener; this class keeps no reference to it.
     */
    public void setOnDriverLicenseInputListener(OnDriverLicenseInputListener listener) {
        inputPinView.setOnDriverLicenseInputListener(listener);
    }

    public void setOnViewUpdatedListener(DriverLicenseViewUpdatedListener listener) {
        viewUpdatedListener = listener;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle savedInstanceState = (Bundle) state;
            // The superclass gets back its own parcelable; the Bundle is only this class's
            // wrapper.
            state = savedInstanceState.getParcelable("super");
            final boolean nextButtonEnabled = savedInstanceState.getBoolean("nextButtonEnabled");
            // Restores the button exactly as it was saved, without rechecking whether the PIN
            // fields are filled.
            this.nextButton.setEnabled(nextButtonEnabled);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle savedInstanceState = new Bundle();
        Parcelable superClass = super.onSaveInstanceState();
        savedInstanceState.putParcelable("super", superClass);
        // Only the enabled flag is kept here; each ChipDriverLicenseInputPinEditView saves its own
        // PIN text and mask state.
        savedInstanceState.putBoolean("nextButtonEnabled", nextButton.isEnabled());
        return savedInstanceState;
    }

    public StatusPair getNextInfo() {
        StatusPair info;
        // The branch depends on declaration order in DriverLicenseReadStep. Ordinal 1 builds a
        // request; ordinal 0 and any other value return null. state must be set before this is
        // called.
        switch (this.state.ordinal()) {
            case 1:
                this.state.name();

                // The two PIN entries are concatenated, so "1234" and "5678" become "12345678",
                // and paired with the DRIVER_LICENSE document type.
                String inputData = this.inputPinView.getInputData();
                info = new StatusPair(IdDocumentType.DRIVER_LICENSE, inputData);
                break;
            case 0:
            default:
                info = null;
                break;
        }
        return info;
    }

}
