/*
 * Result callback for the chip verification fragment. Success data is cast to model.CardResult,
 * converted to CardData and passed to onContinueRequested; errors go to the presenter's
 * onAuthResult.
 */
package app.verify;

public final class ServiceListener implements ResultListener8 {

    public final ChipVerificationFragment owner;

    public ServiceListener(ChipVerificationFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onSuccess(Object data) {
        // Data of any other type than model.CardResult fails here with a ClassCastException.
        CardData cardData = FrameMapper.toFrameData((model.CardResult) data, 1);
        owner.onContinueRequested(cardData);
    }

    @Override
    public final void onError(ErrorDetail model) {
        owner.presenter.onAuthResult(model);
    }
}
