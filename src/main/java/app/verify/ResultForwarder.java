package app.verify;

/**
 * Sends read errors to the component's error handler, and sends successes to handleResult as a
 * PendingStep.
 */
public final class ResultForwarder implements ResultListener8 {
    public final ChipReadingFragment2 owner;

    public ResultForwarder(ChipReadingFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public final void onError(ErrorDetail error) {
        owner.component.session.onError(error);
    }

    @Override
    public final void onSuccess(Object data) {
        // data must be a ChipResult, or the cast throws. Its fields are copied into the payload
        // the server takes.
        ChipResult t = (ChipResult) data;
        ResultPayload event = ResultPayload.of(t);
        owner.component.requestAsync(event);
    }
}
