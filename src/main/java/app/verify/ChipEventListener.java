/*
 * Result listener for ChipVerificationFragment2. Errors go to the fragment presenter's
 * onAuthResult, and a successful CardResult is converted to CardData and posted to the fragment.
 */
package app.verify;

public final class ChipEventListener implements ResultListener8 {
    public final ChipVerificationFragment2 owner;

    public ChipEventListener(ChipVerificationFragment2 fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onError(ErrorDetail event) {
        this.owner.presenter.onAuthResult(event);
    }

    @Override
    public final void onSuccess(Object obj) {
        // The success payload must be a model.CardResult; anything else throws ClassCastException.
        model.CardResult record = (model.CardResult) obj;

        CardData frameData = FrameMapper.toFrameData(record, 1);
        ChipVerificationFragment2.postSafely(owner, frameData);
    }
}
