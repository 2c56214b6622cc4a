package app.verify;

/**
 * Hands a special permanent resident certificate read on the card session to the he chip screen,
 * as ServiceListener does for a residence card: the chip data (type 2) go on to be sent, an error
 * to the presenter.
 */
public final class EventRelay implements ResultListener8 {
    public final ChipVerificationFragment owner;

    public EventRelay(ChipVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        this.owner.onContinueRequested(FrameMapper.toFrameData((model.CardResult) result, 2));
    }

    @Override
    public final void onError(ErrorDetail error) {
        this.owner.presenter.onAuthResult(error);
    }
}
