/*
 * Verification step whose execution closes its RetryRequest's resource through ResourceCloser.
 */
package app.verify;

public final class ClosingCallback implements VerificationStep {

	public final RetryRequest task;

	public ClosingCallback(RetryRequest task) {
		this.task = task;
	}

	@Override
	public final void execute() {
		ResourceCloser.close(this.task.resource);
	}
}
