package app.verify;

import app.card.CardResult;

public final class ResultTask implements VerificationStep {

	public final CardPinSession session;
	public final ResultListener8 listener;

	public ResultTask(CardPinSession session, ChipResultListener listener) {
		this.session = session;
		this.listener = listener;
	}

	@Override
	public final void execute() {
		// Reads the card on the thread running execute; a mapped status error ends the step before
		// conversion.
		CardResult result = session.cardReader.read();
		ErrorDetail err = ChipErrors.map(result.getStatus(), session.state);
		if (err != null) {
			listener.onError(err);
			return;
		}

        try {
            listener.onSuccess(session.resultConverter.convert(result));
        } catch (NameReadException | NameException | ChipReadingException | ChipException | ReadingException e) {
			listener.onError(ChipErrors.wrap(e));
        }
    }
}
