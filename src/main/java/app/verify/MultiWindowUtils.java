/*
 * Static helper that reports multi-window mode, guarding against old Android releases and a null
 * activity.
 */
package app.verify;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;

public abstract class MultiWindowUtils {

    /**
     * activityがマルチウィンドウモード時のときはtrueを返す
     */
    public static boolean isInMultiWindow(FragmentActivity activity) {
        boolean multiWindowMode = false;
        // isInMultiWindowMode exists only from API level 24, so on older releases the result stays
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity != null) {
            multiWindowMode = activity.isInMultiWindowMode();
        }
        return multiWindowMode;
    }
}
