/*
 * Runs verification steps and actions on one background HandlerThread that is created lazily.
 * Every method is synchronized on the instance, so starting, stopping and posting never
 * interleave. Each post method starts the thread first when no handler exists. stop clears both
 * references, so the next post creates a fresh thread.
 */
package app.verify;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThread implements Dispatcher2 {

    public final String threadName;
    public final DebugLogger tracer = ObjectFactory.createDefaultState();
    public HandlerThread thread;
    public Handler handler;

    public WorkerThread(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public final synchronized void start2() {
        if (thread == null) {
            thread = new HandlerThread(threadName);
            thread.start();

            handler = new Handler(thread.getLooper());
        }

        // The log call also runs when the thread already exists, so a second start reuses the same
        // thread.
        logState("start");
    }

    @Override
    public final synchronized void stop() {
        if (thread != null) {
            // quitSafely still delivers messages that are already due, but drops delayed ones
            // scheduled for later.
            thread.quitSafely();

            logState("stop");
        }

        thread = null;
        handler = null;
    }

    public final synchronized void logState(String msg) {
        Integer.toHexString(hashCode());
        Integer.toHexString(thread.hashCode());
    }

    @Override
    public final synchronized void post(VerificationStep step) {
        if (handler == null) {
            start2();
        }
        handler.post(new TaskRunnable2(step));
    }

    @Override
    public final synchronized void postAtTime(Action action) {
        if (handler == null) {
            start2();
        }
        // An uptime of 0 lies before every other queued message, so the action runs next.
        handler.postAtTime(new ActionRunnable(action), 0);
    }

    @Override
    public final synchronized void postDelayed(VerificationStep step, long delay) {
        if (handler == null) {
            start2();
        }
        // The delay is in milliseconds, counted from the moment of posting.
        handler.postDelayed(new RunnableAction(step), delay);
    }
}
