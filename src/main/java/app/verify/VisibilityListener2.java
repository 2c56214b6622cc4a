/*
 * Listener with one callback for show and one for hide.
 */
package app.verify;

public interface VisibilityListener2 {
    void onShow();
    void onHide();
}
