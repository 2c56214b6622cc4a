package app.verify;

/** Hears each failed try of the auto capture's verification request before it is tried again. */
public final class RetryPolicy implements ErrorListener {
    public int failures;

    @Override
    public final void onError(Throwable error) {
        failures++;
    }
}
