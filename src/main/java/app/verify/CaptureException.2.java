package app.verify;

/**
 * Checked exception that carries no message or cause of its own.
 */
public final class CaptureException extends Exception {
}
