package app.verify;

/**
 * The manual capture screen's back request (DocumentCaptureFragment.onBackRequested), which its
 * ScreenLifecycleObserver hands on from the activity's back button.
 */
public interface CaptureCallback {
    void onBackRequested();
}
