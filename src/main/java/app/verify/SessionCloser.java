/*
 * Acts as a verification step that closes the chip session through the closer in the status
 * handler's components.
 */
package app.verify;

public final class SessionCloser implements VerificationStep {

	public final ChipStatusHandler chip;

	public SessionCloser(ChipStatusHandler chip) {
		this.chip = chip;
	}

	@Override
	public final void execute() {
		chip.components.closer.closeSession();
	}
}
