package app.verify;

import java.util.Objects;

/**
 * Maps a comparison outcome to tracker state and completes or fails the host listener. A null
 * listener is replaced by a no-op, so complete and fail are always reached.
 */
public final class CompareResultCallback implements ResultObserver2 {
    public final StreamBuffer presenter;

    public CompareResultCallback(StreamBuffer comparatorCtl) {
        presenter = comparatorCtl;
    }

    @Override
    public final void onError(Throwable e) {
        Objects.toString(e);
        presenter.tracker.state.pending = true;
        // e must be an Exception, because the cast fails for other Throwables.
        presenter.tracker.onStepFailure(ExceptionMapper.toErrorType((Exception) e), e);
        CompletionTarget cmp = presenter.host.listener;
        if (cmp == null) {
            cmp = new NoOpListener2();
        }
        cmp.fail();
    }

    @Override
    public final void onSuccess(Object obj) {
        CompareError state;
        CompletionTarget cmp;
        ComparisonResult result = (ComparisonResult) obj;
        // Pending is set before any outcome, on both the success and error paths.
        presenter.tracker.state.pending = true;
        if (result.isMatch()) {
            presenter.sessionStore.queue.getClass();
            ChipSessionStore store = presenter.sessionStore;
            ComparisonDetails details = result.details;
            store.queue.result = details;
            cmp = presenter.host.listener;
            if (cmp == null) {
                cmp = new NoOpListener2();
            }
            cmp.complete();
        } else if (result.details.reasons.length > 0) {
            // Only the first reason is checked. Any other reason, or an empty list, is reported as
            // UNEXPECTED.
            if (result.details.reasons[0].equals("compare_front_diagonal")) {
                state = CompareError.FRONT_AND_DIAGONAL_NOT_MATCH;
            } else {
                state = CompareError.UNEXPECTED;
            }
            presenter.tracker.onStepSuccess(state);
            cmp = presenter.host.listener;
            if (cmp == null) {
                cmp = new NoOpListener2();
            }
            cmp.fail();
        } else {
            state = CompareError.UNEXPECTED;
            presenter.tracker.onStepSuccess(state);
            cmp = presenter.host.listener;
            if (cmp == null) {
                cmp = new NoOpListener2();
            }
            cmp.fail();
        }
    }
}
