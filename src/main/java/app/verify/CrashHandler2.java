/*
 * Uncaught-exception handler for a DocumentCaptureFragment2. It logs the crash, reports an ERROR
 * result, puts back the fragment's saved default handler and passes the crash on to that handler.
 */
package app.verify;

import java.util.Objects;

public final class CrashHandler2 implements Thread.UncaughtExceptionHandler {
    public final DocumentCaptureFragment2 fragment;

    public CrashHandler2(DocumentCaptureFragment2 captureFragment) {
        this.fragment = captureFragment;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable t) {
        thread.toString();
        t.toString();

        ChipStatusHandler errorHandler = this.fragment.presenter;
        Objects.toString(thread);
        Objects.toString(t);

        ((AnalyticsReporter) errorHandler.reporter).logException("UncaughtException", t);
        errorHandler.reportResult(ErrorType.ERROR);
        // The saved handler is restored before the crash is passed on, so any later uncaught
        // exception bypasses this handler.
        Thread.setDefaultUncaughtExceptionHandler(this.fragment.defaultExceptionHandler);
        ProcessorRegistry.passOnMainThreadCrash(this.fragment.defaultExceptionHandler, thread, t);
    }
}
