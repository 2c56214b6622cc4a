/*
 * Holds the screen arguments, session holder and step presenter as final references, each set once
 * in the constructor.
 */
package app.verify;

public final class ChipDependencies2 {

	public final ScreenArguments sessionSource;
	public final SessionHolder2 cardStorage;
	public final StepPresenter stateTracker;

	public ChipDependencies2(ScreenArguments sessionSource, SessionHolder2 cardStorage, StepPresenter stateTracker) {
		this.sessionSource = sessionSource;
		this.cardStorage = cardStorage;
		this.stateTracker = stateTracker;
	}
}
