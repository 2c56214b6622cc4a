/*
 * Checked exception created from a cause or from a message.
 */
package app.verify;

public final class ProcessException2 extends Exception {

    public ProcessException2(Exception e) {
        super(e);
    }

    public ProcessException2(String message) {
        super(message);
    }

}
