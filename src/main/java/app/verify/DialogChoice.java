/*
 * The two choices a dialog can report, CONFIRM and CANCEL.
 */
package app.verify;

public enum DialogChoice {
    CONFIRM,
    CANCEL;

    private DialogChoice() {
    }
}
