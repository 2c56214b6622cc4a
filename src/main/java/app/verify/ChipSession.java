/*
 * Bundles the card reader, tracker and state machine with a mutable retry counter that starts at
 * zero.
 */
package app.verify;

public final class ChipSession {

	public final ChipCardReader reader;
	public final TrackerHolder tracker;
	public final StateMachine stateMachine;
	public int retryCount = 0;

	public ChipSession(ChipCardReader reader, TrackerHolder tracker, StateMachine stateMachine) {
		this.reader = reader;
		this.tracker = tracker;
		this.stateMachine = stateMachine;
	}
}
