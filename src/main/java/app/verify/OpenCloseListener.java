/*
 * Callback pair notified when something opens and when it closes.
 */
package app.verify;

public interface OpenCloseListener {
    void onOpen();

    void onClose();
}
