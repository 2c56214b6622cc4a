/*
 * Runs the source request through a retry task that the scheduler executes. The task is created on
 * the first run and reused afterwards, so its first-attempt flag and delay persist across calls.
 */
package app.verify;

public final class ThrottledRunner extends RequestBuilder3 {
	public final RequestBuilder3 source;
	public final ChipReaderCallback scheduler;
	public ChipRetryCallback pendingTask;

	public ThrottledRunner(RequestBuilder3 source, ChipReaderCallback scheduler, int retryCount, long delayMs, ErrorListener exceptionHandler) {
		this.source = source;
		this.scheduler = scheduler;
		this.retryCount = retryCount;
		this.timeoutMillis = delayMs;
		this.errorHandler = exceptionHandler;
	}

	// The first run is posted at once, later runs wait for the task's delay.
	@Override
	public final void run(CompletionCallback2 onComplete) {
		if (this.pendingTask == null) {
			// Callbacks passed to later runs are ignored, because the task keeps the one from its
			// creation.
			this.pendingTask = new ChipRetryCallback(this.source, onComplete, this.scheduler, this.timeoutMillis);
		}

		if (this.pendingTask.firstAttempt) {
			this.pendingTask.handler.onRetry(new RetryTask(this.pendingTask), 0L);
			this.pendingTask.firstAttempt = false;
		} else {
			this.pendingTask.handler.onRetry(new RetryTask(this.pendingTask), this.pendingTask.timeoutMillis);
		}

	}
}
