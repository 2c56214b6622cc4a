/*
 * Shows the chip read position info dialog for the held position. The position's name() goes under
 * "name" in a fresh arguments bundle, and the choice of whether to show at all is left to
 * showIfAbsent.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public final class DialogShowAction implements DialogLauncher3 {
    public final GuideOverlayPosition host;

    public DialogShowAction(GuideOverlayPosition host) {
        this.host = host;
    }

    @Override
    public final void show(Activity activity, FragmentManager manager) {
        GuideOverlayPosition position = this.host;
        ChipReadPositionInfoDialog dialog = new ChipReadPositionInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("name", position.name());
        dialog.setArguments(bundle);
        dialog.showIfAbsent(manager);
    }
}
