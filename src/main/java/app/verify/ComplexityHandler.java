/*
 * Acts as a verification step that only starts the given VerificationFlow when executed.
 */
package app.verify;

public final class ComplexityHandler implements VerificationStep {
	public final VerificationFlow flow;


	public ComplexityHandler(VerificationFlow verificationFlow){
		this.flow = verificationFlow;
	}
	@Override
	public final void execute() {
		flow.start();
	}
}
