package app.verify;

import androidx.activity.OnBackPressedCallback;

/**
 * The manual capture screen's back-button callback: the screen adds it to the activity's
 * dispatcher in onCreate and removes it in onDestroy; a back press goes to the screen's
 * onBackRequested.
 */
public final class ScreenLifecycleObserver extends OnBackPressedCallback {
    public final CaptureCallback screen;

    public ScreenLifecycleObserver(CaptureCallback screen) {
        super(true);
        this.screen = screen;
    }

    @Override
    public final void handleOnBackPressed() {
        screen.onBackRequested();
    }
}
