/*
 * Runnable that hides the owner fragment's header, shows its extraneous card view, and moves that
 * view to the given card state.
 */
package app.verify;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ExtraneousChipMyNumberCardView;

public final class ChipCardShowTask implements Runnable {
    public final ChipVerificationFragment owner;
    public final CardState card;

    public ChipCardShowTask(ChipVerificationFragment chipVerificationFragment, CardState cardState) {
        this.owner = chipVerificationFragment;
        this.card = cardState;
    }

    @Override
    public final void run() {
        ChipVerificationFragment owner = this.owner;
        owner.hideHeader();
        this.owner.extraneousCardView.setVisibility(0);
        ExtraneousChipMyNumberCardView cardView = this.owner.extraneousCardView;
        CardState card = this.card;
        // The state is stored and sent through the view's listener to the owner's card-state
        // holder only when it changes, so a rerun with the same state sends nothing.
        if (cardView.cardState != card) {
            cardView.cardState = card;
            ((ExtraneousCardViewListener) cardView.listener).owner.cardStateHolder.update(card);
        }
    }
}
