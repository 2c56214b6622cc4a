/*
 * Checked exception carrying an IOException as its cause.
 */
package app.verify;

import java.io.IOException;

public final class IoWrapperException extends Exception {
    public IoWrapperException(IOException e) {
        super(e);
    }
}
