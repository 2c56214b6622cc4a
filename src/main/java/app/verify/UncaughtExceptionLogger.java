/*
 * Handles uncaught exceptions for the chip reading fragment. It logs through the presenter's event
 * sink and reports status to its tracker. It then puts back the fragment's saved default handler
 * before passing the crash to that handler through ProcessorRegistry.
 */
package app.verify;

import java.util.Objects;

public final class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {

	public final ChipReadingFragment owner;

	public UncaughtExceptionLogger(final ChipReadingFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void uncaughtException(final Thread thread, final Throwable throwable) {
		DebugLogger logger = owner.logger;
		thread.toString();
		throwable.toString();
		logger.getClass();
		// Logs the exception, records UNEXPECTED with -1 and shows the presenter's current state
		// (the error).
		ChipFlowPresenter presenter = owner.presenter;
		DebugLogger presenterLogger = presenter.context;
		Objects.toString(thread);
		Objects.toString(throwable);
		presenterLogger.getClass();
		((AnalyticsReporter) presenter.eventSink).logException("UncaughtException", throwable);
		presenter.hub.tracker.reportStatus(ErrorCode.UNEXPECTED, -1);
		presenter.dispatchReadState(presenter.hub.sessionHolder.holder.holder);
		// Restoring first sends any later uncaught exception straight to the saved handler instead
		// of back here.
		Thread.setDefaultUncaughtExceptionHandler(owner.defaultExceptionHandler);
		ProcessorRegistry.passOnMainThreadCrash(owner.defaultExceptionHandler, thread, throwable);
	}
}
