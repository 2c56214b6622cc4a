package app.verify;

import java.util.Objects;

public final class IgnoringErrorHandler implements ErrorListener {
    /**
     * Errors received here are neither rethrown nor forwarded, and index is unused.
     */
    @Override
    public final void onIgnoredError(Throwable status, int index) {
        Objects.toString(status);
    }
}
