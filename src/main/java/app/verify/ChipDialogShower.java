package app.verify;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public final class ChipDialogShower implements DialogLauncher3 {
    public final FatalError owner;

    public ChipDialogShower(FatalError fatalError) {
        this.owner = fatalError;
    }

    @Override
    public final void show(Activity activity, FragmentManager fragmentManager) {
        ChipFatalDialog.newInstance(this.owner).show(fragmentManager);
    }
}
