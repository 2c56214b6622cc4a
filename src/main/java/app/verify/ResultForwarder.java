package app.verify;

/**
 * Sends read errors to the component's error handler, and sends successes to handleResult as a
 * PendingStep.
 */
public final class ResultForwarder implements StateListener {
    public final ChipReadingFragment2 owner;

    public ResultForwarder(ChipReadingFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public final void onError(ErrorDetail error) {
        owner.component.errorHandler.handleError(error);
    }

    @Override
    public final void onSuccess(Object data) {
        // data must be a ChipReadResult, or the cast throws. Its ten fields are copied into the
        // step in order.
        ChipReadResult t = (ChipReadResult) data;
        PendingStep event = new PendingStep(t.first, t.second, t.third, t.fourth, t.fifth, t.sixth, t.seventh,
                t.eighth, t.ninth, t.tenth);
        owner.component.handleResult(event);
    }
}
