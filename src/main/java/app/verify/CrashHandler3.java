/*
 * Uncaught-exception handler for the chip verification screen. It logs the throwable to analytics,
 * marks the scan as UNEXPECTED and re-renders the card state, then restores the default handler
 * and passes the crash on to it.
 */
package app.verify;

import java.util.Objects;

public final class CrashHandler3 implements Thread.UncaughtExceptionHandler {

    public final ChipVerificationFragment app;

    public CrashHandler3(ChipVerificationFragment app) {
        this.app = app;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable tr) {
        // UncaughtExceptionが発生するとアプリがクラッシュするので、発生した場合はスキャン処理をエラーとして処理する
        DebugLogger logger = app.logger;
        thread.toString();
        tr.toString();
        logger.getClass();

        CardReadPresenter presenter = app.presenter;
        DebugLogger host = presenter.host;
        Objects.toString(thread);
        Objects.toString(tr);
        host.getClass();

        AnalyticsReporter reporter = (AnalyticsReporter) presenter.navigator;
        // The throwable is sent under the fixed tag "UncaughtException".
        reporter.logException("UncaughtException", tr);
        ContextBundle2 model = presenter.model;
        ErrorCode error = ErrorCode.UNEXPECTED;
        // The status is set to UNEXPECTED with -1 as its second argument.
        model.scheduler.notifyStatus(error, -1);

        presenter.renderCardState(model.camera.presenter.state);
        // The default handler is restored before the crash is forwarded, so any later uncaught
        // exception skips this handler.
        Thread.setDefaultUncaughtExceptionHandler(app.defaultExceptionHandler);
        ProcessorRegistry.passOnMainThreadCrash(app.defaultExceptionHandler, thread, tr);
    }
}
