/*
 * ErrorListener whose onError turns the throwable into a string with Objects.toString.
 */
package app.verify;

import java.util.Objects;

public final class ThrowableLogger implements ErrorListener {

    @Override
    public void onError(final Throwable error) {
        Objects.toString(error);
    }
}
