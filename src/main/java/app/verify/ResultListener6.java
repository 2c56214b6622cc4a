/*
 * Routes an asynchronous card read back to a ChipVerificationFragment2: errors go to its
 * presenter's onAuthResult, and a successful CardResult is converted with FrameMapper.toRequest
 * and handed to postSafely.
 */
package app.verify;

public final class ResultListener6 implements ResultListener8 {
    public final ChipVerificationFragment2 presenter;

    public ResultListener6(ChipVerificationFragment2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onError(ErrorDetail errorDetail) {
        this.presenter.presenter.onAuthResult(errorDetail);
    }

    @Override
    public final void onSuccess(Object obj) {
        // The success value must be a CardResult, or the cast throws.
        app.cardinfo.CardResult fullRecord = (app.cardinfo.CardResult) obj;
        ChipVerificationFragment2 fragment = this.presenter;
        CardData uiResult = FrameMapper.toRequest(fullRecord);
        ChipVerificationFragment2.postSafely(fragment, uiResult);
    }
}
