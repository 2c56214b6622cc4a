/*
 * Checked exception type with no fields or message of its own.
 */
package app.verify;

public final class DocumentCaptureException extends Exception {}
