/*
 * Returns a debug name for face state codes 1 to 8; any other code yields the literal string
 * "null", not a null reference.
 */
package app.verify;

public abstract class FaceStateNames {
  public static String nameOf(int code) {
    switch (code) {
      case 1:
        return "NOT_AHHH";
      case 2:
        return "AHHH";
      case 3:
        return "NO_FACE";
      case 4:
        return "LOOKING_AWAY";
      case 5:
        return "NO_BASE";
      case 6:
        return "FIRST_OK";
      case 7:
        return "LAST_OK";
      case 8:
        return "MULTIPLE_FACES";
      default:
        return "null";
    }
  }
}
