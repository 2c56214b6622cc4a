/*
 * Bundles a dialog launcher with the activity and fragment manager it needs, so the show call can
 * be posted and run later as a Runnable.
 */
package app.verify;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public final class FragmentActionTask implements Runnable {
    public final DialogLauncher3 launcher;
    public final Activity activity;
    public final FragmentManager fragmentManager;

    public FragmentActionTask(final DialogLauncher3 dialog, final FragmentActivity activity, final FragmentManager fm) {
        this.launcher = dialog;
        this.activity = activity;
        this.fragmentManager = fm;
    }

    @Override
    public final void run() {
        launcher.show(this.activity, this.fragmentManager);
    }
}
