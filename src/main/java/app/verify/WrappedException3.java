/*
 * Checked exception wrapping a cause; its message is the cause's toString.
 */
package app.verify;

public final class WrappedException3 extends Exception {
    public WrappedException3(Exception e) {
        super(e);
    }
}
