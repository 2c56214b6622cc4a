/*
 * Adds FLAG_SECURE to a dialog's or window's flags depending on the environment, which is read
 * from the shared config's first value.
 */
package app.verify;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

public abstract class ChipWindowSecurity {
    public static void applySecureFlag(Dialog dialog) {
        applyWindowSecureFlag(dialog.getWindow());
    }

    public static void applyWindowSecureFlag(Window window) {
        // A dialog that has no window is left unchanged.
        if (window == null) {
            return;
        }
        int environment;

        // Environment codes: 3 if the value contains "dev", 2 if it contains "stg", 1 otherwise,
        // and 4 when there is no config or value. "dev" is tested first, so a value containing
        // both strings gives 3.
        StringPair config = ConfigHolderProvider.getInstance().config;
        if (config != null && config.firstValue != null) {
            String environmentString = config.firstValue;
            if (environmentString.contains("dev")) {
                environment = 3;
            } else if (environmentString.contains("stg")) {
                environment = 2;
            } else {
                environment = 1;
            }
        } else {
            environment = 4;
        }

        // The flag is added only when StateMapper.ordinal maps the environment code to 0.
        if (StateMapper.ordinal(environment) == 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
