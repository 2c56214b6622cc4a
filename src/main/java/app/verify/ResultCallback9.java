/*
 * Turns a successful read into a ChipApiRequest and hands errors to the card presenter.
 */
package app.verify;

public final class ResultCallback9 implements ResultListener8 {

    public final ChipVerificationFragment2 presenter;

    public ResultCallback9(ChipVerificationFragment2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(Object encReq) {
        // The cast requires the success payload to be a BasicInfoRecord.
        app.velbebex.BasicInfoRecord data = (app.velbebex.BasicInfoRecord) encReq;
        String session = data.getBasicInfoRawData();
        String idToken = data.getBasicInfoSignature();
        String refreshToken = data.getBasicInfoKey();
        String selfie = data.getExpirationDate();
        byte[] image = null;
        // The raw data, signature, key and expiration date fill the request's positions in that
        // order, and the image slot is null.
        ChipApiRequest request = new ChipApiRequest(session,idToken,refreshToken, image, selfie);

        final ChipVerificationFragment2 presenter = this.presenter;
        // The request is posted through the fragment's postSafely helper.
        ChipVerificationFragment2.postSafely(presenter, request);
    }

    @Override
    public final void onError(ErrorDetail errorDetail) {
        final ChipVerificationFragment2 presenter = this.presenter;
        CardReadPresenter target = presenter.presenter;
        // Error details go unchanged to the card presenter's auth-result handler.
        target.onAuthResult(errorDetail);
    }
}
