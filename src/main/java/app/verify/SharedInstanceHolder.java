/*
 * Creates the shared CapturedImage on the first getInstance call and returns that same object
 * afterwards, unless instance is reassigned.
 */
package app.verify;

public abstract class SharedInstanceHolder {
	public static CapturedImage instance;

	public static CapturedImage getInstance() {
		if (instance == null) {
			instance = new CapturedImage();
		}
		return instance;
	}
}
