package app.verify;

/**
 * Groups the session source, card storage and state tracker. All three are fixed at construction.
 */
public final class ChipDependencies2 {

	public final SessionContextSource sessionSource;
	public final ChipCardStorage cardStorage;
	public final ChipStateTracker stateTracker;

	public ChipDependencies2(SessionContextSource sessionSource, ChipCardStorage cardStorage, ChipStateTracker stateTracker) {
		this.sessionSource = sessionSource;
		this.cardStorage = cardStorage;
		this.stateTracker = stateTracker;
	}
}
