package app.verify;

/**
 * Single-method callback, usable as a lambda, that receives a ResultData.
 */
public interface ResultCallback {

	void onResult(ResultData result);

}
