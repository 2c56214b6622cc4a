package app.verify;

/**
 * Success submits the mapped card data to the fragment. Failure goes to the presenter.
 */
public final class ServiceListener implements ResultListener8<DocumentRecord> {

    public final ChipVerificationFragment owner;

    public ServiceListener(ChipVerificationFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onSuccess(DocumentRecord data) {
        CardData cardData = FrameMapper.toFrameData(data, 1);
        owner.submitRequest(cardData);
    }

    @Override
    public final void onError(StateEvent model) {
        owner.presenter.handleError(model);
    }
}
