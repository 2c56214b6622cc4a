/*
 * Base for runnable requests carrying a retry count, error handler and timeout. observeOn and
 * subscribeOn wrap this request with a callback into SingleTask or ThrottledRunner, reading the
 * settings at that moment, so they must be set before either call. subscribe simply delegates to
 * run.
 */
package app.verify;

public abstract class RequestBuilder3 {
    public int retryCount = 0;
    public ErrorListener errorHandler;
    public long timeoutMillis = 0;

    public abstract void run(CompletionCallback2 completionCallback2);

    public final SingleTask observeOn(ChipReaderCallback chipReaderCallback) {
        return new SingleTask(this, chipReaderCallback, this.retryCount, this.timeoutMillis, this.errorHandler);
    }

    public final ThrottledRunner subscribeOn(ChipReaderCallback chipReaderCallback) {
        return new ThrottledRunner(this, chipReaderCallback, this.retryCount, this.timeoutMillis, this.errorHandler);
    }

    public final void subscribe(CompletionCallback2 completionCallback2) {
        run(completionCallback2);
    }
}
