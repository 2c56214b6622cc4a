package app.verify;

/**
 * Receives show and hide notifications.
 */
public interface VisibilityListener {
    void onShow();

    void onHide();
}
