/*
 * Maps face status codes 1 to 6 to names, from ACQUIRING to MULTIPLE_FACES. Any other code throws
 * NullPointerException.
 */
package app.verify;

public abstract class FaceStatusNames {

	public static String toName(final int status) {
		switch (status) {
			case 1:
				return "ACQUIRING";
			case 2:
				return "OK";
			case 3:
				return "NO_FACE";
			case 4:
				return "LOOKING_AWAY";
			case 5:
				return "FACE_MOVING";
			case 6:
				return "MULTIPLE_FACES";
			default:
				throw null;
		}
	}
}
