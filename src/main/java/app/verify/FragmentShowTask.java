/*
 * Wraps a deferred dialog display as a Runnable, so DialogLauncher3.show can be posted to run
 * later with the activity and fragment manager captured at construction.
 */
package app.verify;

import androidx.fragment.app.FragmentManager;

public final class FragmentShowTask implements Runnable {
    public final DialogLauncher3 task;
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final FragmentManager manager;

    public FragmentShowTask(DialogLauncher3 task, androidx.appcompat.app.AppCompatActivity activity, FragmentManager fragmentManager) {
        this.task = task;
        this.activity = activity;
        this.manager = fragmentManager;
    }

    @Override
    public final void run() {
        this.task.show(this.activity, this.manager);
    }
}
