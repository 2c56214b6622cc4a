package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/**
 * The "forgot the password" link of the PIN screens: asks whether to end the identification
 * (QuitReason.FORGOT_PIN).
 */
public final class SwitchFunctionAction implements DialogLauncher3 {
    @Override
    public final void show(Activity activity, FragmentManager fragmentManager) {
        ChipConfirmDialogFragment dialog = new ChipConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", QuitReason.FORGOT_PIN.name());
        dialog.setArguments(bundle);
        dialog.showIfAbsent(fragmentManager);
    }
}
