/*
 * Keeps one StepPresenter reference, assigned once at construction.
 */
package app.verify;

public final class ChipHostHolder {

	public final StepPresenter stateTracker;

	public ChipHostHolder(StepPresenter stateTracker) {
		this.stateTracker = stateTracker;
	}
}
