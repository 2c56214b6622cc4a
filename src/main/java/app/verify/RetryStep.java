/*
 * A step that resubscribes the wrapped observer to its own scheduler when executed.
 */
package app.verify;

public final class RetryStep implements VerificationStep {

	public final ObserverWrapper worker;

	public RetryStep(ObserverWrapper worker) {
		this.worker = worker;
	}

	@Override
	public final void execute() {
		ObserverWrapper worker = this.worker;
		worker.scheduler.subscribe(worker);
	}
}
