/*
 * Builds a comma-separated list of the fields a Configuration.diff mask marks as changed. It
 * checks nine flags in a fixed order, logs the text at debug level under the tag ConfigChange and
 * returns the same text.
 */
package app.verify;

import android.content.pm.ActivityInfo;
import android.util.Log;

/** Logs which configuration fields changed (Configuration.diff flags) while a capture screen runs. */
public abstract class ConfigChangeLogger {
    public static String log(int diff) {
        StringBuilder changed = new StringBuilder();
        // Names come out in this call order, not in bit order: a mask with the locale and
        // orientation bits gives "orientation,locale".
        append(changed, diff, ActivityInfo.CONFIG_ORIENTATION, "orientation");
        append(changed, diff, ActivityInfo.CONFIG_SCREEN_SIZE, "screenSize");
        append(changed, diff, ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE, "smallestScreenSize");
        append(changed, diff, ActivityInfo.CONFIG_SCREEN_LAYOUT, "screenLayout");
        append(changed, diff, ActivityInfo.CONFIG_DENSITY, "density");
        append(changed, diff, ActivityInfo.CONFIG_LOCALE, "locale");
        append(changed, diff, ActivityInfo.CONFIG_FONT_SCALE, "fontScale");
        append(changed, diff, ActivityInfo.CONFIG_UI_MODE, "uiMode");
        append(changed, diff, ActivityInfo.CONFIG_KEYBOARD_HIDDEN, "keyboardHidden");
        // A mask that has none of these nine flags logs and returns an empty string.
        String text = changed.toString();
        Log.d("ConfigChange", text);
        return text;
    }

    private static void append(StringBuilder changed, int diff, int flag, String name) {
        if ((diff & flag) != 0) {
            // A comma goes before every name except the first, so the text never starts or ends
            // with one.
            if (changed.length() > 0) {
                changed.append(',');
            }
            changed.append(name);
        }
    }
}
