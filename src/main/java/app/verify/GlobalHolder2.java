/*
 * Static, mutable slot for one ChipApiRunner, shared by all callers.
 */
package app.verify;

public abstract class GlobalHolder2 {

	public static ChipApiRunner factory;
}
