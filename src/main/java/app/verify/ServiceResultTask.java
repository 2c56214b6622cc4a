package app.verify;

import model.CardResult;

/**
 * Reads a residence card or special permanent resident certificate (its card number already
 * given) on the card session's worker, as ResultTask does for the driving licence: a failed read
 * or a read missing its data goes to the listener's onError, the read card to its onSuccess.
 */
public final class ServiceResultTask implements VerificationStep {
    public final CardPinSession session;
    public final ResultListener8 listener;

    public ServiceResultTask(CardPinSession session, ResultListener8 listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public final void execute() {
        CardResult result = session.chipApi.readResidenceCard();
        ErrorDetail err = ErrorEvents.fromResultCode(result.getResultCode(), session.config);
        if (err != null) {
            listener.onError(err);
            return;
        }
        try {
            listener.onSuccess(session.converter.convert(result));
        } catch (ChipException e) {
            listener.onError(ErrorEvents.fromException(e));
        }
    }
}
