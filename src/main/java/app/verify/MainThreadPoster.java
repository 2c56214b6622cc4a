/*
 * Schedules verification steps through an Android Handler bound to the looper of the thread that
 * created it. onStarted drops the handler, and onStopped rebinds it to the calling thread's
 * looper. Each post method first recreates a missing handler on the current thread's looper.
 */
package app.verify;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadPoster implements ChipReaderCallback {
    public Handler handler;

    public MainThreadPoster() {
        onStopped();
    }

    @Override
    public final void onStarted() {
        this.handler = null;
    }

    @Override
    public final void onStopped() {
        this.handler = new Handler(Looper.myLooper());
    }

    @Override
    public final void post(VerificationStep step) {
        // The handler is recreated on the current looper if it was released.
        if (this.handler == null) {
            this.handler = new Handler(Looper.myLooper());
        }
        this.handler.post(new RunnableAdapter(step));
    }

    @Override
    public final void onProgress(VerificationStep progress) {
        if (this.handler == null) {
            this.handler = new Handler(Looper.myLooper());
        }
        // An uptime of 0 is earlier than the time of any queued message, so this runnable goes
        // ahead of work that is already waiting.
        this.handler.postAtTime(new ActionRunnable2(progress), 0L);
    }

    @Override
    public final void onRetry(VerificationStep step, long delay) {
        if (this.handler == null) {
            this.handler = new Handler(Looper.myLooper());
        }
        this.handler.postDelayed(new TaskRunnable(step), delay);
    }
}
