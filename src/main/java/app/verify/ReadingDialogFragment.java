/*
 * Shows a full-screen dialog that cannot be cancelled, whose title, message, icon and button
 * visibility follow a ReadStatus. The status is read from arguments in onCreate, saved under
 * "viewModel" in onSaveInstanceState and read back in onViewStateRestored. updateViewModel stores
 * the status at any time but touches views only after onCreateDialog has bound them and set
 * dialogReady. For ordinal 2 it posts a ProgressAnimator after 1.5 seconds. Changing the status,
 * destroying the view or dismissing the dialog cancels that pending callback. onAttach requires a
 * DocumentObserver host.
 */
package app.verify;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import app.res.AnimIds;
import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Dialog that shows the chip reading status.
 */
public class ReadingDialogFragment extends androidx.fragment.app.DialogFragment {
	/**
	 * The main-looper handler and its pending ProgressAnimator are non-null only while a delayed
	 * callback is scheduled, and they are cleared together.
	 */
	public Handler uiHandler;
	public ProgressAnimator hideRunnable;
	public ReadStatus viewModel;
	public DocumentObserver readingListener;
	public TextView titleView;
	public TextView messageView;
	public ImageView iconView;
	public ProgressBar progressBar;
	public Button actionButton;
	/**
	 * True from the view binding in onCreateDialog until onDestroyView. It keeps updateViewModel
	 * from touching unbound views.
	 */
	public boolean dialogReady = false;
	@Override
	public final void onViewStateRestored(Bundle bundle) {
		// After recreation, the saved name overrides the status taken from the arguments. valueOf
		// throws if the saved string is missing or unknown.
		if (bundle != null) {
			viewModel = ReadStatus.valueOf(bundle.getString("viewModel"));
			updateViewModel(viewModel);
		}
		super.onViewStateRestored(bundle);
	}
	@Override
	public final Dialog onCreateDialog(Bundle bundle) {
		androidx.fragment.app.FragmentActivity activity = 
			requireActivity();
		Dialog dialog = new Dialog(activity);
		ChipWindowSecurity.applySecureFlag(dialog);
		dialog.setContentView(LayoutIds.chipReadingDialog);
		Window window = dialog.getWindow();
		if (window != null) {
			// -1 is MATCH_PARENT for both dimensions, so the window fills the screen over a
			// transparent background.
			window.setLayout(-1, -1);
			window.setBackgroundDrawableResource(android.R.color.transparent);
		}
		// Back presses and outside touches do not dismiss the dialog.
		setCancelable(false);
		titleView = (TextView)dialog.findViewById(ViewIds.readingTitle);
		messageView = (TextView)dialog.findViewById(ViewIds.readingMessage);
		iconView = (ImageView)dialog.findViewById(ViewIds.readingIcon);
		progressBar = (ProgressBar)dialog.findViewById(ViewIds.readingProgress);
		actionButton = (Button)dialog.findViewById(ViewIds.readingButton);
		actionButton.setOnClickListener(new ContinueClickListener(this));
		// The views are bound before the flag is set, so the following updateViewModel call
		// applies the status stored by onCreate or by restore.
		dialogReady = true;
		updateViewModel(viewModel);
		return dialog;
	}
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// The dialog needs a DocumentObserver found by ChipFragmentFinder; without one it fails
		// with IllegalArgumentException.
		Fragment fragment = ChipFragmentFinder.findFragment(this, DocumentObserver.class);
        if (fragment instanceof DocumentObserver listener) {
			readingListener = listener;
			return;
		} else {
			throw new IllegalArgumentException("not implementation: document.chip.he.ui.ChipReadingDialogFragment");
		}

	}
	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		BaseBundle arguments = getArguments();
		// The arguments are expected to carry a ReadStatus name under "viewModel". Without them,
		// viewModel stays null until updateViewModel is called.
		if (arguments != null) {
			viewModel = ReadStatus.valueOf(arguments.getString("viewModel"));
		}
	}
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		dialogReady = false;
		// Removing the pending callback keeps a delayed ProgressAnimator from running after the
		// view is gone.
		if (uiHandler != null) {
			uiHandler.removeCallbacks(hideRunnable);
			uiHandler = null;
			hideRunnable = null;
		}
	}
	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		super.onDismiss(dialogInterface);
		if (uiHandler != null) {
			uiHandler.removeCallbacks(hideRunnable);
			uiHandler = null;
			hideRunnable = null;
		}
	}
	public final void updateViewModel(final ReadStatus readingviewstate) {
		// The status is stored even before the dialog exists, so an early call is applied later by
		// onCreateDialog.
		viewModel = readingviewstate;
		if (!dialogReady)
			return;
		titleView.setText(readingviewstate.titleRes);
		messageView.setText(readingviewstate.messageRes);
		iconView.setImageResource(readingviewstate.iconRes);
		actionButton.setVisibility(readingviewstate.visibility);
		// 8 is View.GONE, so the progress bar is hidden for every status.
		progressBar.setVisibility(8);
		// Any earlier delayed callback is cancelled, so only the latest status can have one
		// scheduled.
		if (uiHandler != null) {
			uiHandler.removeCallbacks(hideRunnable);
			uiHandler = null;
			hideRunnable = null;
		}
		// Ordinal 2 depends on ReadStatus declaration order; that state schedules a
		// ProgressAnimator on the main looper after 1.5 seconds.
		if (readingviewstate.ordinal() == 2) {
			iconView.setImageLevel(getResources().getInteger(AnimIds.readingDoneLevel));
			uiHandler = new Handler(Looper.getMainLooper());
			hideRunnable = new ProgressAnimator(this);
			// The delay is 1500 ms. The callback is dropped if the status changes, the view is
			// destroyed or the dialog is dismissed before then.
			uiHandler.postDelayed(hideRunnable, 1500L);
		}
	}
	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		// The status name is persisted so onViewStateRestored can rebuild it, which requires
		// viewModel to be non-null here.
		bundle.putString("viewModel", viewModel.name());
		super.onSaveInstanceState(bundle);
	}

}
