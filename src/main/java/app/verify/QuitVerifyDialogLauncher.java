/*
 * Shows a ChipConfirmDialogFragment through showIfAbsent, passing the QUIT_VERIFY_CHIP reason
 * under the "name" argument.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

public final class QuitVerifyDialogLauncher implements DialogLauncher3 {
    public final QuitReason action = QuitReason.QUIT_VERIFY_CHIP;

    @Override
    public void show(@NonNull Activity activity, @NonNull FragmentManager fm) {
        ChipConfirmDialogFragment fragment = new ChipConfirmDialogFragment();
        // 引数の生成
        Bundle args = new Bundle();
        // The constant's name string is stored, so renaming the constant changes the argument
        // value.
        args.putString("name", action.name());
        fragment.setArguments(args);
        fragment.showIfAbsent(fm);
    }
}
