package app.verify;

public final class RetryStep implements VerificationStep {

	public final WorkerThread worker;

	public RetryStep(WorkerThread worker) {
		this.worker = worker;
	}

	@Override
	public final void execute() {
		WorkerThread worker = this.worker;
		// The worker queues itself again, so a retry reuses the same worker instance.
		worker.queue.enqueue(worker);
	}
}
