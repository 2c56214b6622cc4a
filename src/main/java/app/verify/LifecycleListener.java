/*
 * Callback pair for a start and a matching stop notification.
 */
package app.verify;

public interface LifecycleListener {
    void onStarted();

    void onStopped();
}
