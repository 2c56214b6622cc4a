package app.verify;

import java.util.Objects;

/**
 * Ends the My Number card reading flow (MynaFlowFragment) when an uncaught exception reaches this
 * handler: records UNEXPECTED, shows the presenter's current state (the error) and puts back the
 * handler the fragment found. MynaFlowFragment named the document-capture CrashHandler here.
 */
public final class MynaCrashHandler implements Thread.UncaughtExceptionHandler {

    public final MynaFlowFragment owner;

    public MynaCrashHandler(MynaFlowFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        CardPresenter presenter = owner.presenter;
        Objects.toString(thread);
        presenter.host.getClass();
        ((AnalyticsReporter) presenter.navigator).logException("UncaughtException", throwable);
        presenter.model.network.reportStatus(ErrorCode.UNEXPECTED, -1);
        presenter.handleState(presenter.model.document.timeoutHolder.holder);
        Thread.setDefaultUncaughtExceptionHandler(owner.defaultExceptionHandler);
        ProcessorRegistry.passOnMainThreadCrash(owner.defaultExceptionHandler, thread, throwable);
    }
}
