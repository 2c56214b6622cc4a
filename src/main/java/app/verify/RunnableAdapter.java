/*
 * Adapts a VerificationStep to Runnable so it can be posted; run executes the step once per call.
 */
package app.verify;

public final class RunnableAdapter implements Runnable {

	public final VerificationStep step;


	public RunnableAdapter(VerificationStep step){
		this.step = step;
	}
	@Override
	public final void run() {
        step.execute();
	}
}
