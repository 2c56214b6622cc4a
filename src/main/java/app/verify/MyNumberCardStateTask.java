/*
 * Runnable that moves the owner fragment's card view to a read step. It posts a header update on
 * the UI thread and enables the Next button. For steps 0 to 4 it shows one of the read guideline,
 * input data or first explanation panels and hides the other two, then sets the button text.
 * Scrolling to the top and notifying the view-updated listener happen only when the step changes.
 */
package app.verify;

import android.app.Activity;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberCardView;

public final class MyNumberCardStateTask implements Runnable {
    public final ChipVerificationFragment owner;
    public final MyNumberReadStep card;

    public MyNumberCardStateTask(ChipVerificationFragment chipMyNumberFragment, MyNumberReadStep cardState) {
        this.owner = chipMyNumberFragment;
        this.card = cardState;
    }

    @Override
    public final void run() {
        ChipVerificationFragment owner = this.owner;
        HeaderTitle guide = this.card.header;
        owner.getClass();
        HeaderUpdateRunnable chipFlowRunnable = new HeaderUpdateRunnable(owner, guide);
        Activity activity = owner.getActivity();
        if (activity != null) {
            // With no activity the header update is skipped, but the card view changes below still
            // run.
            activity.runOnUiThread(chipFlowRunnable);
        }
        this.owner.myNumberCardView.setVisibility(0);
        ChipMyNumberCardView cardView = this.owner.myNumberCardView;
        MyNumberReadStep card = this.card;
        // Enabled before the panels switch, so the later updateDisplay for step 1 decides the
        // final state.
        cardView.nextButton.setEnabled(true);
        int ordinal = card.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                cardView.inputDataView.setVisibility(0);
                cardView.readGuidelineView.setVisibility(8);
                cardView.explanationFirstView.setVisibility(8);
                // Next waits for the birth date, expiry year and security code, as the input view has it.
                cardView.inputDataView.updateDisplay();
            } else if (ordinal == 2 || ordinal == 3 || ordinal == 4) {
                cardView.explanationFirstView.setVisibility(0);
                cardView.readGuidelineView.setVisibility(8);
                cardView.inputDataView.setVisibility(8);
            }
        } else {
            cardView.readGuidelineView.setVisibility(0);
            cardView.explanationFirstView.setVisibility(8);
            cardView.inputDataView.setVisibility(8);
        }
        cardView.nextButton.setText(card.buttonText);
        if (cardView.state != card) {
            cardView.state = card;
            cardView.scrollView.scrollTo(0, 0);
            cardView.viewUpdatedListener.onViewUpdated(card);
        }
    }
}
