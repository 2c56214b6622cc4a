/*
 * Completion callback that records a send outcome on the holder presenter's state: sendStatus
 * becomes 3 on success and 4 on error.
 */
package app.verify;

public final class ChipStatusCallback implements CompletionCallback2 {
    public final ChipStatusHolder owner;

    public ChipStatusCallback(ChipStatusHolder chipStatusHolder) {
        this.owner = chipStatusHolder;
    }

    @Override
    public final void onSuccess() {
        this.owner.presenter.state.sendStatus = 3;
    }

    @Override
    public final void onError(Throwable e) {
        this.owner.presenter.state.sendStatus = 4;
    }
}
