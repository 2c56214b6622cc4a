/*
 * Checked exception that carries no message and no cause of its own.
 */
package app.verify;

public final class UnexpectedStateException extends Exception {}
