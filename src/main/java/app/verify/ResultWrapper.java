/*
 * Holds one StepPresenter, fixed at construction.
 */
package app.verify;

public final class ResultWrapper {

	public final StepPresenter result;

	public ResultWrapper(final StepPresenter result) {
		this.result = result;
	}
}
