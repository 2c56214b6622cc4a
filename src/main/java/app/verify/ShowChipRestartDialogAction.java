/*
 * Shows a ChipRestartDialog for the given dialog type. The enum's name goes into the arguments
 * under "name", so it travels as a string, and the dialog is shown with showIfAbsent.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public final class ShowChipRestartDialogAction implements DialogLauncher3 {

	public final DialogType dialogType;

	public ShowChipRestartDialogAction(final DialogType dialogType) {
		this.dialogType = dialogType;
	}

	@Override
	public final void show(final Activity activity, final FragmentManager fm) {
		ChipRestartDialog dialogFragment = new ChipRestartDialog();
		Bundle args = new Bundle();
		args.putString("name", dialogType.name());
		dialogFragment.setArguments(args);
		dialogFragment.showIfAbsent(fm);
	}
}
