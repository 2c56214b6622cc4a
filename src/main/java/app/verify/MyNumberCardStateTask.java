package app.verify;

import android.app.Activity;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberCardView;

/**
 * Applies a card state to the My Number card view; the guide update runs only while the fragment
 * has an activity.
 */
public final class MyNumberCardStateTask implements Runnable {
    public final ChipVerificationFragment owner;
    public final CardState card;

    public MyNumberCardStateTask(ChipVerificationFragment chipMyNumberFragment, CardState cardState) {
        this.owner = chipMyNumberFragment;
        this.card = cardState;
    }

    @Override
    public final void run() {
        ChipVerificationFragment owner = this.owner;
        CardGuide guide = this.card.guide;
        owner.getClass();
        ChipFlowRunnable chipFlowRunnable = new ChipFlowRunnable(owner, guide);
        Activity activity = owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(chipFlowRunnable);
        }
        this.owner.myNumberCardView.setVisibility(0);
        ChipMyNumberCardView cardView = this.owner.myNumberCardView;
        CardState card = this.card;
        // The button is enabled again for every state.
        cardView.actionButton.setEnabled(true);
        // Ordinal 0 shows the ready view, 1 shows and plays the reading view, and 2 to 4 show the
        // error view; other ordinals leave visibility as it is.
        int ordinal = card.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                cardView.readingView.setVisibility(0);
                cardView.readyView.setVisibility(8);
                cardView.errorView.setVisibility(8);
                cardView.readingView.play();
            } else if (ordinal == 2 || ordinal == 3 || ordinal == 4) {
                cardView.errorView.setVisibility(0);
                cardView.readyView.setVisibility(8);
                cardView.readingView.setVisibility(8);
            }
        } else {
            cardView.readyView.setVisibility(0);
            cardView.errorView.setVisibility(8);
            cardView.readingView.setVisibility(8);
        }
        cardView.actionButton.setText(card.label);
        // The scroll reset and listener update happen only when the state changes.
        if (cardView.cardState != card) {
            cardView.cardState = card;
            cardView.scrollView.scrollTo(0, 0);
            ((MyNumberCardViewListener) cardView.listener).owner.cardStateHolder.update(card);
        }
    }
}
