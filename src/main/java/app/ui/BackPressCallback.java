package app.ui;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {

    /**
     * Empty body, so calling handleOnBackPressed() on this callback has no effect.
     */
    @Override
    public void handleOnBackPressed() {
    }

    /**
     * Passes true to the superclass constructor.
     */
    BackPressCallback() {
        super(true);
    }

}
