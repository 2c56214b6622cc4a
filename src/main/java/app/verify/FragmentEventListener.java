/*
 * Receives the outcome of reading the card's basic information. Errors go straight to the
 * presenter's onAuthResult. A success must be a BasicInfoRecord; its raw data, signature, key and
 * expiration date, with a null byte payload, become a ChipApiRequest passed to
 * onContinueRequested.
 */
package app.verify;

import app.velbebex.BasicInfoRecord;

public final class FragmentEventListener implements ResultListener8 {
    public final ChipVerificationFragment fragment;

    public FragmentEventListener(final ChipVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(final ErrorDetail e) {
        this.fragment.presenter.onAuthResult(e);
    }

    @Override
    public final void onSuccess(final Object data) {
        String sessionId = ((BasicInfoRecord) data).getBasicInfoRawData();
        String documentId = ((BasicInfoRecord) data).getBasicInfoSignature();
        String token = ((BasicInfoRecord) data).getBasicInfoKey();
        String locale = ((BasicInfoRecord) data).getExpirationDate();

        byte[] payload = null;

        final ChipApiRequest request = new ChipApiRequest(sessionId, documentId, token, payload, locale);
        fragment.onContinueRequested(request);
    }
}
