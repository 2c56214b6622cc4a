package app.verify;

/**
 * Single-method callback, usable as a lambda, that receives a ChipFlag (where to scroll).
 */
public interface ResultCallback {

	void onResult(ChipFlag result);

}
