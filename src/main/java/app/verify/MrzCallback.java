/*
 * Delivers a ResultCode to a listener through a single callback.
 */
package app.verify;

public interface MrzCallback {

	void onResult(ResultCode resultCode);

}
