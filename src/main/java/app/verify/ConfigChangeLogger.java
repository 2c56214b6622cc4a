package app.verify;

import android.content.pm.ActivityInfo;

/**
 * Names the configuration fields a capture screen's onConfigurationChanged saw change
 * (Configuration.diff), for its log: for example 0x480 gives "orientation|screenSize".
 */
public abstract class ConfigChangeLogger {
    public static String log(int diff) {
        StringBuilder names = new StringBuilder();
        int[] flags = {ActivityInfo.CONFIG_ORIENTATION, ActivityInfo.CONFIG_SCREEN_SIZE,
                ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE, ActivityInfo.CONFIG_SCREEN_LAYOUT, ActivityInfo.CONFIG_DENSITY};
        String[] labels = {"orientation", "screenSize", "smallestScreenSize", "screenLayout", "density"};
        for (int i = 0; i < flags.length; i++) {
            if ((diff & flags[i]) != 0) {
                names.append(names.length() == 0 ? "" : "|").append(labels[i]);
            }
        }
        return names.toString();
    }
}
