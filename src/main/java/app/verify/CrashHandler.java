/*
 * Acts as a thread's uncaught-exception handler for the document capture screen. It logs the
 * throwable to analytics as "UncaughtException" and makes the presenter finish with the generic
 * ERROR. It then puts the screen's previous default handler back and passes the crash on to that
 * handler.
 */
package app.verify;

import java.util.Objects;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final DocumentCaptureFragment screen;

    public CrashHandler(DocumentCaptureFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        DebugLogger eventLog = this.screen.eventLog;
        thread.toString();
        th.toString();
        eventLog.getClass();
        CaptureResultHandler presenter = this.screen.presenter;
        DebugLogger tracker = presenter.tracker;
        Objects.toString(thread);
        Objects.toString(th);
        tracker.getClass();
        ((AnalyticsReporter) presenter.eventSink).logException("UncaughtException", th);
        presenter.finishWithError(ErrorType.ERROR);
        // Restoring the previous default handler first sends later uncaught exceptions there
        // instead of back through this one.
        Thread.setDefaultUncaughtExceptionHandler(this.screen.previousExceptionHandler);
        ProcessorRegistry.passOnMainThreadCrash(this.screen.previousExceptionHandler, thread, th);
    }
}
