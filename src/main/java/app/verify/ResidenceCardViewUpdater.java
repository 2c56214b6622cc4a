/*
 * Brings the residence card screen in line with a reading step. It posts the step's header update
 * to the UI thread, shows the card view, enables its next button and leaves visible only the
 * section for that step. It then sets the button text. On a change of step it records the new
 * step, scrolls back to the top and notifies the view's listener.
 */
package app.verify;

import android.app.Activity;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipResidenceCardView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.LiquidChipResidenceCardInputDataView;

public final class ResidenceCardViewUpdater implements Runnable {
    public final ChipVerificationFragment fragment;
    public final ResidenceCardReadStep state;

    public ResidenceCardViewUpdater(ChipVerificationFragment fragment, ResidenceCardReadStep state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public final void run() {
        ChipVerificationFragment chipVerificationFragment = this.fragment;
        HeaderTitle headerConfig = this.state.header;
        int defaultValue = ChipVerificationFragment.DEFAULT_VALUE;
        HeaderUpdateRunnable headerUpdateRunnable = new HeaderUpdateRunnable(chipVerificationFragment, headerConfig);
        Activity activity = chipVerificationFragment.getActivity();
        // When the fragment is detached, getActivity returns null and the header update is
        // skipped, but the view changes below still run.
        if (activity != null) {
            activity.runOnUiThread(headerUpdateRunnable);
        }
        // Visibility 0 is View.VISIBLE and 8 is View.GONE throughout.
        this.fragment.residenceCardView.setVisibility(0);
        ChipResidenceCardView chipResidenceCardView = this.fragment.residenceCardView;
        ResidenceCardReadStep step = this.state;
        // Enabled first because the input-data step reports the button state again right after,
        // which can override this.
        chipResidenceCardView.nextButton.setEnabled(true);
        // Only the section for the current step stays visible.
        int ordinal = step.ordinal();
        // Ordinal 0 shows the reading guideline, 1 the input form, 2 to 4 the first explanation
        // and 5 the capture guideline; any higher ordinal leaves the sections as they were.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2 && ordinal != 3 && ordinal != 4) {
                    if (ordinal == 5) {
                        chipResidenceCardView.captureGuidelineView.setVisibility(0);
                        chipResidenceCardView.readingGuidelineView.setVisibility(8);
                        chipResidenceCardView.explanationFirstView.setVisibility(8);
                        chipResidenceCardView.inputDataView.setVisibility(8);
                    }
                } else {
                    chipResidenceCardView.explanationFirstView.setVisibility(0);
                    chipResidenceCardView.readingGuidelineView.setVisibility(8);
                    chipResidenceCardView.inputDataView.setVisibility(8);
                    chipResidenceCardView.captureGuidelineView.setVisibility(8);
                }
            } else {
                chipResidenceCardView.inputDataView.setVisibility(0);
                chipResidenceCardView.readingGuidelineView.setVisibility(8);
                chipResidenceCardView.explanationFirstView.setVisibility(8);
                chipResidenceCardView.captureGuidelineView.setVisibility(8);
                LiquidChipResidenceCardInputDataView liquidChipResidenceCardInputDataView = chipResidenceCardView.inputDataView;
                // Reports whether the prefix field already holds text; an empty field reports
                // false.
                liquidChipResidenceCardInputDataView.nextButtonStatusListener.onResult(liquidChipResidenceCardInputDataView.prefixView.getText().length() > 0);
            }
        } else {
            chipResidenceCardView.readingGuidelineView.setVisibility(0);
            chipResidenceCardView.explanationFirstView.setVisibility(8);
            chipResidenceCardView.inputDataView.setVisibility(8);
            chipResidenceCardView.captureGuidelineView.setVisibility(8);
        }
        chipResidenceCardView.nextButton.setText(step.buttonText);
        // Repeating the same step keeps the scroll position and sends no second notification.
        if (chipResidenceCardView.step != step) {
            chipResidenceCardView.step = step;
            chipResidenceCardView.scrollView.scrollTo(0, 0);
            chipResidenceCardView.viewUpdatedListener.onViewUpdated(step);
        }
    }
}
