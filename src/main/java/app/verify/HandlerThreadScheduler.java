/*
 * Runs verification steps on a dedicated HandlerThread named at construction. onStopped starts the
 * thread and binds a Handler to its looper; onStarted quits the thread safely and drops both
 * references. post and onRetry restart the thread when it is missing, interrupted or dead;
 * onProgress only creates it when the handler is null.
 */
package app.verify;

import android.os.Handler;
import android.os.HandlerThread;

public final class HandlerThreadScheduler implements ChipReaderCallback {
    public Handler handler;
    public HandlerThread thread;
    public final String threadName;

    public HandlerThreadScheduler(String str) {
        this.threadName = str;
    }

    @Override
    public final void onStarted() {
        HandlerThread thread = this.thread;
        if (thread != null) {
            thread.quitSafely();
        }
        this.thread = null;
        this.handler = null;
    }

    @Override
    public final void onStopped() {
        this.thread = new HandlerThread(this.threadName);
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    @Override
    public final void post(VerificationStep task) {
        Thread thread = this.thread;
        // A restart is a quit followed by a fresh thread, so the new handler posts to a live
        // looper.
        if (thread == null || this.handler == null || thread.isInterrupted() || !this.thread.isAlive()) {
            onStarted();
            onStopped();
        }
        this.handler.post(new TaskRunnable3(task));
    }

    @Override
    public final void onProgress(VerificationStep task) {
        if (this.handler == null) {
            onStopped();
        }
        // An uptime of 0 is already past, so the message is queued ahead of any waiting for a
        // later time.
        this.handler.postAtTime(new TaskRunnable3(task), 0);
    }

    @Override
    public final void onRetry(VerificationStep task, long delayMillis) {
        Thread thread = this.thread;
        if (thread == null || this.handler == null || thread.isInterrupted() || !this.thread.isAlive()) {
            onStarted();
            onStopped();
        }
        // Delayed tasks go through DelegatingRunnable instead of TaskRunnable3.
        this.handler.postDelayed(new DelegatingRunnable(task), delayMillis);
    }
}
