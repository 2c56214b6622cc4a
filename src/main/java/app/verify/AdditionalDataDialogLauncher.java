/*
 * Shows an AdditionalDataDialogFragment for a given ErrorType. show packs the type's enum name,
 * title and message into a Bundle under fixed keys and sets that Bundle as the fragment's
 * arguments. It then has the fragment display itself through showOnce on the supplied
 * FragmentManager. The Activity argument is not read.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/**
 * 追加データ付きのダイアログを表示.
 */
public final class AdditionalDataDialogLauncher implements DialogLauncher3 {
    public final ErrorType dialogType;

    public AdditionalDataDialogLauncher(final ErrorType dialogType) {
        this.dialogType = dialogType;
    }

    @Override
    public void show(Activity owner, FragmentManager fm) {
        ErrorType type = this.dialogType;
        int dialogId = AdditionalDataDialogFragment.dialogId;
        Bundle bundle = new Bundle();
        bundle.putString("name", type.name());
        bundle.putString("additional_data_title", type.title);
        bundle.putString("additional_data_message", type.message);
        AdditionalDataDialogFragment fragment = new AdditionalDataDialogFragment();
        fragment.setArguments(bundle);
        fragment.showOnce(fm);
    }
}
