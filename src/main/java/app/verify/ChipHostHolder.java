package app.verify;

public final class ChipHostHolder {

	/**
	 * The state tracker is fixed at construction.
	 */
	public final ChipStateTracker stateTracker;

	public ChipHostHolder(ChipStateTracker stateTracker) {
		this.stateTracker = stateTracker;
	}
}
