/*
 * Shows a ChipReadTimeoutDialogFragment for the given attempt order, passed by name under "name".
 * It calls showOnce, where the other dialog actions here call showIfAbsent.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public final class ShowChipReadTimeoutDialogAction implements DialogLauncher3 {

	public final AttemptOrder dialogType;

	public ShowChipReadTimeoutDialogAction(final AttemptOrder dialogType) {
		this.dialogType = dialogType;
	}

	@Override
	public final void show(final Activity activity, final FragmentManager fm) {
		ChipReadTimeoutDialogFragment dialogFragment = new ChipReadTimeoutDialogFragment();
		Bundle args = new Bundle();
		args.putString("name", dialogType.name());
		dialogFragment.setArguments(args);
		dialogFragment.showOnce(fm);
	}
}
