/*
 * Callback with two actions, onFirstAction and onSecondAction, for a caller to invoke.
 */
package app.verify;

public interface ActionListener {
    void onFirstAction();
    void onSecondAction();
}
