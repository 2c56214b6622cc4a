package app.verify;

/**
 * The terms fetch was asked for without API info (ConfigHolderProvider's base URL and token).
 */
public final class NullRequestException extends Exception {
}
