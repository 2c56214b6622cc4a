/*
 * Routes result callbacks to the chip verification fragment: errors go straight to its presenter,
 * and a success is cast to a card result, converted to frame data with argument 2, then posted
 * through the fragment.
 */
package app.verify;

public final class StateListenerAdapter implements ResultListener8 {
    public final ChipVerificationFragment2 host;

    public StateListenerAdapter(ChipVerificationFragment2 fragment) {
        this.host = fragment;
    }

    @Override
    public final void onError(ErrorDetail error) {
        this.host.presenter.onAuthResult(error);
    }

    @Override
    public final void onSuccess(Object obj) {
        CardData frame = FrameMapper.toFrameData((model.CardResult) obj, 2);
        ChipVerificationFragment2.postSafely(this.host, frame);
    }
}
