/*
 * Callback interface with a start notification that takes no arguments and a result notification
 * carrying a QuitReason.
 */
package app.verify;

public interface ChipViewCallback {
    void onStart();
    void onResult(QuitReason reason);
}
