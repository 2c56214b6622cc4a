/*
 * Turns a Configuration.diff mask into field names joined by '|' by walking two parallel arrays,
 * where a flag and its name share an index.
 */
package app.verify;

import android.content.pm.ActivityInfo;

/**
 * Names the configuration fields a Configuration.diff mask says changed, e.g. "orientation|screenSize".
 */
public abstract class ConfigurationDiffs {
    /**
     * FLAGS and NAMES must keep the same length and order; a flag with no name at its index could
     * make describe throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] FLAGS = {ActivityInfo.CONFIG_ORIENTATION, ActivityInfo.CONFIG_SCREEN_SIZE,
            ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE, ActivityInfo.CONFIG_SCREEN_LAYOUT, ActivityInfo.CONFIG_DENSITY,
            ActivityInfo.CONFIG_FONT_SCALE, ActivityInfo.CONFIG_LOCALE, ActivityInfo.CONFIG_UI_MODE,
            ActivityInfo.CONFIG_KEYBOARD_HIDDEN};
    private static final String[] NAMES = {"orientation", "screenSize", "smallestScreenSize", "screenLayout", "density",
            "fontScale", "locale", "uiMode", "keyboardHidden"};

    public static String describe(int diff) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < FLAGS.length; i++) {
            if ((diff & FLAGS[i]) != 0) {
                if (names.length() > 0) {
                    names.append('|');
                }
                names.append(NAMES[i]);
            }
        }
        // Bits outside these nine flags are ignored, and a mask with none of them gives an empty
        // string.
        return names.toString();
    }
}
