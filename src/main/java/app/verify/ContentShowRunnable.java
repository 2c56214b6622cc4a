/*
 * Runnable that calls TermsOfUseContentView.applyLoadUrlResult on its view with false. Running it
 * as a task lets the terms-of-use view be updated from whichever thread runs it.
 */
package app.verify;

import asia.liquidinc.ekyc.applicant.termsofuse.ui.TermsOfUseContentView;

public final class ContentShowRunnable implements Runnable {

	public final TermsOfUseContentView view;

	public ContentShowRunnable(final TermsOfUseContentView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		TermsOfUseContentView.applyLoadUrlResult(view, false);
	}
}
