package app.verify;

/**
 * The outcome of a card read for ChipReadingFragment: what was read goes to the server's payload,
 * a failure to the card-error path.
 */
public final class ReadingCallbacks implements ResultListener8 {
    public final ChipReadingFragment fragment;

    public ReadingCallbacks(ChipReadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        this.fragment.dispatchResult(ResultPayload.of((ChipResult) result));
    }

    @Override
    public final void onError(ErrorDetail error) {
        this.fragment.onCardFailed(error);
    }
}
