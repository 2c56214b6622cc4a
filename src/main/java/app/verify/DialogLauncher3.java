package app.verify;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

/**
 * Shows one dialog; FragmentLauncher runs it on the UI thread once the fragment is resumed.
 */
public interface DialogLauncher3 {
    void show(Activity activity, FragmentManager fragmentManager);
}
