package app.verify;

public final class SessionHolderRef {

    public ScanConfig holder;

    /**
     * Returns the session data holder.
     *
     * @return the holder instance, or {@code null} if not set
     */
    public ScanConfig getHolder() {
        // Plain getter over a public mutable field, which can change at any time.
        return holder;
    }
}
