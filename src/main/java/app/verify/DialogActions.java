/*
 * Two callbacks, onPositive and onNegative, that take no arguments and return nothing.
 */
package app.verify;

public interface DialogActions {
    void onPositive();

    void onNegative();
}
