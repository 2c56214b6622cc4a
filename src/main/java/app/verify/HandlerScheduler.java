/*
 * Runs verification steps on the main looper. post queues a step, and onRetry queues it after
 * delayMillis. onProgress uses postAtTime with time 0, which is already past, so the step queues
 * ahead of messages with later times. onStarted drops the handler and onStopped creates one; every
 * posting method also creates one lazily when it is null.
 */
package app.verify;

import android.os.Handler;
import android.os.Looper;

public final class HandlerScheduler implements ChipReaderCallback {

	public Handler handler;

	@Override
	public final void onStarted() {
		// Dropping the handler does not cancel tasks already queued on the main looper. The next
		// post simply creates a fresh handler.
		handler = null;
	}

	@Override
	public final void onStopped() {
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public final void post(final VerificationStep onSuccess) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}

		handler.post(new TaskRunnable(onSuccess));
	}

	@Override
	public final void onProgress(final VerificationStep onProgress) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}

		handler.postAtTime(new RunnableDelegate(onProgress), 0L);
	}

	@Override
	public final void onRetry(final VerificationStep onSuccess, final long delayMillis) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}

		handler.postDelayed(new TaskRunnable(onSuccess), delayMillis);
	}
}
