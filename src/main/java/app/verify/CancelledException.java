/*
 * Checked exception with no message or cause, told apart only by type.
 */
package app.verify;

public final class CancelledException extends Exception { }
