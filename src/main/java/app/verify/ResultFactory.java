/*
 * Creates a new StateHolder whose state is explicitly set to null.
 */
package app.verify;

public final class ResultFactory {
	public final StateHolder newEmptyResult() {
		 StateHolder result = new StateHolder();
		 result.state = null;
		 return result;
	}
}
