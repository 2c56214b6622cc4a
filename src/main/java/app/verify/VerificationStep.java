/*
 * A single unit of work, run by calling execute, returning nothing.
 */
package app.verify;

public interface VerificationStep {
	void execute();
}
