package app.verify;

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
        ProcessorRegistry.passOnMainThreadCrash(fragment.defaultExceptionHandler, thread, error);
    }
}
