/*
 * Cancels the fragment's pending close callback and records the error, either as chip error info
 * or as a reported status. It then updates the guideline, state and error display in an order that
 * depends on the error code.
 */
package app.verify;

import java.util.Objects;

// Reports a failed chip read and moves the scan flow on.
public final class ChipResultHandler {

	public final MynaFlowFragment session;

	public ChipResultHandler(MynaFlowFragment facade) {
		this.session = facade;
	}

	public final void handleResult(ErrorDetail error) {
		CardPresenter p = session.presenter;
		DebugLogger logger = p.host;
		Objects.toString(error);
		logger.getClass();

		MynaFlowFragment fragment = (MynaFlowFragment) p.view;
		fragment.mainHandler.removeCallbacks(fragment.closeListener);

		ChipSessionState holder = p.model.document.timeoutHolder.holder;
		// The numeric code indexes ErrorCode by declaration order, so reordering the constants
		// changes the mapping, and an out-of-range code throws.
		ErrorCode errorCode = ErrorCode.values()[error.errorCode];
		ResultCode2 resultCode2;
		// Only state 50 carries a chip error extra.
		if (StateMapper.mapState(error.errorCode) != 50) {
			resultCode2 = null;
		} else {
			ErrorCause extra = error.cause;
			// A null cause also fails this test and throws.
			if (!(extra instanceof ErrorCause)) {
				throw new IllegalStateException("Unexpected chipErrorExtra: " + extra);
			}
			resultCode2 = new ResultCode2(extra.value);
		}

		if (resultCode2 != null) {
			ScanStatusManager sm = p.model.network.context;
			sm.holder.errorInfo = new ApduRequest(errorCode, resultCode2);
			if (errorCode.isReportable()) {
				ErrorReporter reporter = sm.errorReporter;
				String name = errorCode.name();
				((AnalyticsReporter) reporter).logTagged(name, "");
			}
		} else {
			p.model.network.reportStatus(errorCode, error.subCode);
		}

		int ordinal = errorCode.ordinal();
		// Compares ordinals, so this branch also depends on the order in which ErrorCode declares
		// its constants.
		if (ordinal != 84 && ordinal != 86) {
			p.showGuideline(holder);
			p.handleState(holder);
			p.reportError(holder);
		} else {
			// These two codes drop the card data and finish the session first.
			p.reportError(holder);
			holder.pendingAction = null;
			p.model.logger.resetStatus();
			p.showGuideline(holder);
		}
	}
}
