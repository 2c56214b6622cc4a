/*
 * Acts as a verification step that reads a driver license through the chip API. It reports a
 * mapped error when the result code maps to one; otherwise it converts the card result and passes
 * it to the listener.
 */
package app.verify;

import app.cardinfo.CardResult;

public final class ResultTask implements VerificationStep {

	public final CardPinSession session;
	public final ResultListener8 listener;

	public ResultTask(CardPinSession session, ResultListener8 listener) {
		this.session = session;
		this.listener = listener;
	}

	@Override
	public final void execute() {
		CardResult result = session.chipApi.readDriverLicense();
		ErrorDetail err = ErrorEvents.fromResultCode(result.getResultCode(), session.config);
		// A null ErrorDetail means no error for this result code; otherwise conversion is skipped.
		if (err != null) {
			listener.onError(err);
			return;
		}

        try {
            listener.onSuccess(session.converter.convert(result));
        } catch (ChipException e) {
			// Conversion failures reach the listener through the same onError path as result-code
			// errors.
			listener.onError(ErrorEvents.fromException(e));
        }
    }
}
