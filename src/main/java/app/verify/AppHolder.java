/*
 * Holds one static EmptyStateProvider slot that any code can read or replace.
 */
package app.verify;

public abstract class AppHolder {

	public static EmptyStateProvider sharedInstance;
}
