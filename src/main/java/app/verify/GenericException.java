/*
 * Checked exception created with neither a message nor a cause.
 */
package app.verify;

public final class GenericException extends Exception {
    public GenericException() {
        super();
    }
}
