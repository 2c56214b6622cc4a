/*
 * Finishes the activity, then passes zero for both transition animations so it closes without a
 * visible exit transition.
 */
package app.verify;

import android.app.Activity;

public abstract class ActivityUtils {
    public static void finishWithoutAnimation(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
