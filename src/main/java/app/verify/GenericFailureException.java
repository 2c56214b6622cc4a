/*
 * Checked exception with no message or cause of its own.
 */
package app.verify;

public final class GenericFailureException extends Exception {
}
