/*
 * Runs a DialogLauncher3 action with a fragment's activity and FragmentManager. The action either
 * goes through runOnUiThread or is posted to the main looper after 50 ms. Both methods skip the
 * action when the fragment has no activity or no FragmentManager.
 */
package app.verify;

import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentLauncher {

  public static void showDialogOnUiThread(Fragment f, DialogLauncher3 action) {
    FragmentActivity activity = f.getActivity();
    FragmentManager fm = f.getFragmentManager();
    if (fm == null || activity == null) return;

    activity.runOnUiThread(new FragmentActionTask(action, activity, fm));
  }

  public static void showDialogDelayed(Fragment f, DialogLauncher3 action) {
    FragmentActivity activity = f.getActivity();
    FragmentManager fm = f.getFragmentManager();
    if (fm == null || activity == null) return;

    new Handler(activity.getMainLooper())
        .postDelayed(new FragmentActionTask(action, activity, fm), 50);
  }
}
