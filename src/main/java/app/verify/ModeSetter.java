/*
 * Verification step that, when executed, writes its fixed mode into the index of the owner's
 * step-tracker state.
 */
package app.verify;

public final class ModeSetter implements VerificationStep {

	public final ChipStatusHandler owner;
	public final int mode;

	public ModeSetter(ChipStatusHandler owner, int mode) {
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public final void execute() {
		owner.components.stepTracker.state.index = mode;
	}
}
