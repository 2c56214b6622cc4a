package app.verify;

/**
 * A type the callers name only as a field type (no members are used).
 */
public final class AppTheme {
}
