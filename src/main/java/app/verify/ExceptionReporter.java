/*
 * Handles uncaught exceptions for the face verification screen. It dispatches error code 4 to the
 * presenter's error handler and logs the throwable as "UncaughtException". It then puts back the
 * previous default handler and passes the crash on to it through ProcessorRegistry.
 */
package app.verify;


public final class ExceptionReporter implements Thread.UncaughtExceptionHandler {

	public final FaceVerificationFragment owner;

	public ExceptionReporter(final FaceVerificationFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void uncaughtException(final Thread thread, final Throwable throwable) {
		DebugLogger logger = owner.logger;
		thread.toString();
		throwable.toString();
		logger.getClass();
		FaceVerificationPresenter presenter = owner.presenter;
		ErrorCodeHandler errorHandler = presenter.actions.errorCodeHandler;
		ErrorDisplay errorDisplay = ErrorDisplay.MAINTENANCE;
		errorHandler.dispatchErrorCode(4);
		((AnalyticsReporter) presenter.errorReporter).logException("UncaughtException", throwable);
		// Restoring before passing on means any later uncaught exception goes straight to the
		// saved handler, not back here.
		Thread.setDefaultUncaughtExceptionHandler(owner.previousExceptionHandler);
		ProcessorRegistry.passOnMainThreadCrash(owner.previousExceptionHandler, thread, throwable);
	}
}
