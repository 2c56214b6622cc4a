/*
 * Choice dialog for the terms-of-use screen. onAttach finds a host implementing ChipFlowEvent or
 * throws. onCreate restores the TermsDialogType from the "name" argument and copies its title,
 * message, icon and button text resources. onCreateDialog makes the dialog cancelable only for the
 * type with ordinal 0, and hides the negative button when that type has no negative text. Cancel
 * and positive both clear the pending request and call onAgreeSuccess. Negative chooses its action
 * from the request and the session state.
 */
package app.verify;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import asia.liquidinc.ekyc.applicant.common.ui.customizable.widget.LiquidNegativeButton;
import app.res.ViewIds;

public class TermsOfUseRestartDialog extends BaseChoiceDialogFragment {

	public ChipFlowEvent hostFragment;
	public TermsDialogType restartType;

	@Override
	public final String getDialogTag() {
		return "termsofuse.ui.TermsOfUseRestartDialogFragment";
	}

	@Override
	public final void onAttach(final Context context) {
		super.onAttach(context);
		final Fragment candidate = ChipFragmentFinder.findFragment(this, ChipFlowEvent.class);

		// instanceof is also false for null, so a missing host throws here as well.
		if (!(candidate instanceof ChipFlowEvent)) {
			throw new IllegalArgumentException("not implementation: termsofuse.ui.TermsOfUseRestartDialogFragment");
		}

		hostFragment = (ChipFlowEvent) candidate;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();

		// Arguments are required: without them restartType stays null, and onCreateDialog reads
		// its ordinal.
		if (args != null) {
			// valueOf throws IllegalArgumentException for a name that is not a TermsDialogType
			// constant.
			restartType = TermsDialogType.valueOf(args.getString("name"));
			titleRes = restartType.titleRes;
			messageRes = restartType.messageRes;
			positiveTextRes = restartType.positiveTextRes;
			iconRes = restartType.iconRes;
			negativeTextRes = restartType.negativeTextRes;
		}
	}

	@Override
	public final void onCancelled() {
		// The host is cast to TermsOfUseFragment, so implementing ChipFlowEvent alone is not
		// enough for the button handlers.
		TermsOfUseFragment fragment = (TermsOfUseFragment) hostFragment;
		TermsOfUsePresenter presenter = fragment.presenter;
		// Clearing the request means a later negative click no longer sees ALREADY_AGREED.
		presenter.services.session.holder.state.request = null;
		presenter.onAgreeSuccess();
	}

	@Override
	public final void onPositiveClick() {
		TermsOfUseFragment fragment = (TermsOfUseFragment) hostFragment;
		TermsOfUsePresenter presenter = fragment.presenter;
		presenter.services.session.holder.state.request = null;
		presenter.onAgreeSuccess();
	}

	@Override
	public final void onNegativeClick() {
		TermsOfUseFragment fragment = (TermsOfUseFragment) hostFragment;
		TermsOfUsePresenter presenter = fragment.presenter;
		SessionState sessionState = presenter.services.session.holder.state;
		ReportBuilder request = sessionState.request;
		// An ALREADY_AGREED request takes priority over the session state.
		if (request != null && request.owner == TermsOfUseError.ALREADY_AGREED) {
			presenter.onAgreeAccepted();
		} else {
			int stateIndex = StateMapper.toIndex(sessionState.state);
			// Session state indexes 1, 2 and 3 lead to refresh, loaded and retry. Any other index
			// does nothing.
			switch (stateIndex) {
				case 1:
					presenter.onRefresh();
					return;
				case 2:
					presenter.onLoaded(sessionState);
					return;
				case 3:
					presenter.onRetry();
					return;
			}
		}

	}

	@Override
	public final Dialog onCreateDialog(final Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Both the fragment and its dialog are set, and only the ordinal 0 type can be dismissed
		// by cancel.
		setCancelable(restartType.ordinal() == 0);
		dialog.setCancelable(restartType.ordinal() == 0);
		LiquidNegativeButton negativeButton = dialog.findViewById(ViewIds.dialogNegativeButton);
		// 8 is View.GONE and 0 is View.VISIBLE, so a zero negative text resource hides the button.
		int visibility = negativeTextRes == 0 ? 8 : 0;
		negativeButton.setVisibility(visibility);
		return dialog;
	}
}
