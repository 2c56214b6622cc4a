/*
 * Enabled back-press callback with an empty handler, so back presses are consumed and do nothing.
 */
package app.verify;

import androidx.activity.OnBackPressedCallback;

public final class IgnoreBackCallback extends OnBackPressedCallback {

    public IgnoreBackCallback() {
        super(true);
    }

    @Override
    public final void handleOnBackPressed() {
    }
}
