/*
 * Checked exception that carries another exception as its cause.
 */
package app.verify;

public final class WrappedException4 extends Exception {
    public WrappedException4(Exception e) {
        super(e);
    }
}
