/*
 * Checked exception with no message or fields of its own.
 */
package app.verify;

public final class ChipTimeoutException extends Exception {}
