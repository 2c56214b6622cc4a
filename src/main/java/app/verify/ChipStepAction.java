/*
 * Single-method action interface whose run takes no arguments and returns nothing.
 */
package app.verify;

public interface ChipStepAction {
    void run();
}
