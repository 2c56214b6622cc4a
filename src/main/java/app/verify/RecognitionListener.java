/*
 * Forwards a card recognition outcome to the chip verification screen. A success is cast to
 * CardResult, converted by FrameMapper and passed to onContinueRequested. An error goes to the
 * presenter's onAuthResult.
 */
package app.verify;

public final class RecognitionListener implements ResultListener8 {
    public final ChipVerificationFragment fragment;

    public RecognitionListener(ChipVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        this.fragment.onContinueRequested(FrameMapper.toRequest((app.cardinfo.CardResult) obj));
    }

    @Override
    public final void onError(ErrorDetail result) {
        this.fragment.presenter.onAuthResult(result);
    }
}
