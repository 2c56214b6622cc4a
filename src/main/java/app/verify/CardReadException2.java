/*
 * Checked exception that wraps another exception as its cause.
 */
package app.verify;

public final class CardReadException2 extends Exception {

    public CardReadException2(Exception e) {
        super(e);
    }
}
