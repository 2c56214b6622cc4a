/*
 * Request exception built from chip request parameters, passing the code "31" and 0 to the parent
 * constructor.
 */
package app.verify;

public final class ChipRequestError extends RequestException {

	public ChipRequestError(final ChipRequestParams factory) {
		super(factory, "31", 0);
	}
}
