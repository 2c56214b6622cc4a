/*
 * Handles one error for a resubscribing ResultObserver. Once errorCount has reached type, the
 * error goes to the delegate. Before that, the count rises, the optional errorHandler is told the
 * new count, and the observer subscribes to its target again. For example, with type 2 and a count
 * starting at 0, the first two errors retry and the third is passed on.
 */
package app.verify;

public final class ThrowableAction implements VerificationStep {
    public final ResultObserver task;
    public final Throwable error;

    public ThrowableAction(ResultObserver resultObserver, Throwable th) {
        this.task = resultObserver;
        this.error = th;
    }

    @Override
    public final void execute() {
        Observer2 listener;
        ResultObserver resultObserver = this.task;
        if (resultObserver.errorCount >= resultObserver.type) {
            resultObserver.delegate.onError(error);
        } else {
            resultObserver.errorCount++;
            listener = resultObserver.errorHandler;
            if (listener != null) {
                listener.onError(error, resultObserver.errorCount);
            }

            resultObserver = this.task;
            resultObserver.target.subscribe(resultObserver);
        }
    }
}
