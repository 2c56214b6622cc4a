/*
 * Checked exception type that carries no message, cause or extra fields.
 */
package app.verify;

public final class AbortException extends Exception {
}
