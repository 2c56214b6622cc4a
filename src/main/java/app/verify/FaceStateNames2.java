/*
 * Turns a face state code into its name; only codes 1 through 16 are accepted.
 */
package app.verify;

public abstract class FaceStateNames2 {

  public static String nameOf(final int state) {
    switch (state) {
      case 1:
        return "NO_FACE";
      case 2:
        return "LOOKING_AWAY";
      case 3:
        return "SMALL_NG";
      case 4:
        return "TOO_SMALL_NG";
      case 5:
        return "LARGE_NG";
      case 6:
        return "TOO_LARGE_NG";
      case 7:
        return "OUT_OF_FRAME_NG";
      case 8:
        return "MULTIPLE_FACES";
      case 9:
        return "OK";
      case 10:
        return "ACQUIRING";
      case 11:
        return "FACE_MOVING";
      case 12:
        return "NOT_AHHH";
      case 13:
        return "AHHH";
      case 14:
        return "NO_BASE";
      case 15:
        return "FIRST_OK";
      case 16:
        return "LAST_OK";
      // Any code outside 1 to 16, including 0 or a negative code, throws a NullPointerException,
      // because throw null raises one.
      default:
        throw null;
    }
  }
}
