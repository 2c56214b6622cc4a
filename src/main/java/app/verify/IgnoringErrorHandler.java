package app.verify;

import java.util.Objects;

public final class IgnoringErrorHandler implements ErrorListener {
    /**
     * Errors received here are neither rethrown nor forwarded.
     */
    @Override
    public final void onError(Throwable status) {
        Objects.toString(status);
    }
}
