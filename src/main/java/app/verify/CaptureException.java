/*
 * Checked exception with no message, cause or fields of its own.
 */
package app.verify;

public final class CaptureException extends Exception { }
