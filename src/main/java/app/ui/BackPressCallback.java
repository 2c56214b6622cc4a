package app.ui;

import androidx.activity.g_2;

public final class BackPressCallback extends g_2 {

    /**
     * Empty body, so calling b() on this callback has no effect.
     */
    @Override
    public void b() {
    }

    /**
     * Passes true to the superclass constructor.
     */
    BackPressCallback() {
        super(true);
    }

}
