/*
 * A step that sets the flow state's status code to 15 when executed.
 */
package app.verify;

public final class ResetStatusStep implements VerificationStep {

	public final PermissionRequestObserver holder;

	public ResetStatusStep(PermissionRequestObserver holder) {
		this.holder = holder;
	}

	@Override
	public final void execute() {
		holder.flow.state.status.code = 15;
	}
}
