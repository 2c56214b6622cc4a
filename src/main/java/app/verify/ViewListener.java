package app.verify;

/**
 * A holder of the outcome a chip identification hands back (EmptyStateProvider); reset starts a
 * new one.
 */
public interface ViewListener {
    void reset();
}
