/*
 * Back-press callback that is enabled from the moment it is built, so registering it blocks back
 * navigation.
 */
package app.verify;

import androidx.activity.OnBackPressedCallback;

public final class ChipBackPressCallback extends OnBackPressedCallback {
    public ChipBackPressCallback() {
        // Passing true makes the callback enabled as soon as it is created.
        super(true);
    }

    // Swallows back presses while enabled.
    @Override
    public final void handleOnBackPressed() {
    }
}
