package app.verify;

/**
 * A holder of the outcome an interactive chip identification hands back (DefaultRegistry).
 */
public interface DefaultsProvider {
}
