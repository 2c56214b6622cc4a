/*
 * Holds one StepPresenter, set once in the constructor.
 */
package app.verify;

public final class SessionHolder {

	public final StepPresenter result;

	public SessionHolder(final StepPresenter result) {
		this.result = result;
	}
}
