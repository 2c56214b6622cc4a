/*
 * Handles the outcome of the comparison request that StreamBuffer starts. Every path first marks
 * the tracker's state as waiting, then reports to the tracker, and then tells the chip flow
 * listener to start or stop reading. When no listener is configured, a no-op listener is used
 * instead.
 */
package app.verify;

import java.util.Objects;

public final class CompareResultCallback implements ResultObserver2 {
    public final StreamBuffer presenter;

    public CompareResultCallback(StreamBuffer comparatorCtl) {
        presenter = comparatorCtl;
    }

    @Override
    public final void onError(Throwable e) {
        Objects.toString(e);
        presenter.tracker.state.waiting = true;
        // e is cast to Exception, so a Throwable that is not an Exception fails here with
        // ClassCastException.
        presenter.tracker.onStepFailure(ExceptionMapper.toErrorType((Exception) e), e);
        ChipFlowListener cmp = presenter.store.config;
        if (cmp == null) {
            cmp = new NoOpListener2();
        }
        cmp.stopReading();
    }

    @Override
    public final void onSuccess(Object obj) {
        ErrorCode state;
        ChipFlowListener cmp;
        FaceAttributeCheck result = (FaceAttributeCheck) obj;
        presenter.tracker.state.waiting = true;
        // When the required flag is set, the returned attributes go into the session queue's
        // holder and chip reading starts. Otherwise the first label decides the code:
        // compare_front_diagonal gives FRONT_AND_DIAGONAL_NOT_MATCH, any other label or an empty
        // list gives UNEXPECTED, and reading stops.
        if (result.hasRequiredFlag()) {
            presenter.sessionStore.queue.getClass();
            ChipSessionStore store = presenter.sessionStore;
            ScanConfig details = result.attributes;
            store.queue.holder = details;
            cmp = presenter.store.config;
            if (cmp == null) {
                cmp = new NoOpListener2();
            }
            cmp.startReading();
        } else if (result.attributes.labels.length > 0) {
            if (result.attributes.labels[0].equals("compare_front_diagonal")) {
                state = ErrorCode.FRONT_AND_DIAGONAL_NOT_MATCH;
            } else {
                state = ErrorCode.UNEXPECTED;
            }
            presenter.tracker.onStepSuccess(state);
            cmp = presenter.store.config;
            if (cmp == null) {
                cmp = new NoOpListener2();
            }
            cmp.stopReading();
        } else {
            state = ErrorCode.UNEXPECTED;
            presenter.tracker.onStepSuccess(state);
            cmp = presenter.store.config;
            if (cmp == null) {
                cmp = new NoOpListener2();
            }
            cmp.stopReading();
        }
    }
}
