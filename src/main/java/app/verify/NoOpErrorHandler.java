/*
 * An error listener that computes the throwable's string form and discards it, so errors stop
 * here.
 */
package app.verify;

import java.util.Objects;

public final class NoOpErrorHandler implements ErrorListener {
    @Override
    public final void onError(Throwable th) {
        Objects.toString(th);
    }
}
