package app.verify;

import android.os.Looper;

/**
 * Installed while the auto capture screen is resumed: an uncaught exception is reported and shown
 * as the error screen, and the handler that was current before is put back.
 */
public final class CaptureExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final CaptureFragment fragment;

    public CaptureExceptionHandler(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable error) {
        CaptureController presenter = fragment.presenter;
        ((AnalyticsReporter) presenter.analytics).logException("UncaughtException", error);
        presenter.showError(ErrorType.ERROR);
        Thread.setDefaultUncaughtExceptionHandler(fragment.defaultExceptionHandler);
        // A dead main thread can't show the error, so its crash goes on to the earlier handler.
        if (fragment.defaultExceptionHandler != null && thread == Looper.getMainLooper().getThread()) {
            fragment.defaultExceptionHandler.uncaughtException(thread, error);
        }
    }
}
