/*
 * An ErrorListener whose onError only converts each throwable to a string.
 */
package app.verify;

import java.util.Objects;

public final class ErrorLogger implements ErrorListener {
    @Override
    public final void onError(Throwable th) {
        Objects.toString(th);
    }
}
