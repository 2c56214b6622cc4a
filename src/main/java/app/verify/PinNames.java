package app.verify;

/**
 * Names of the PIN slots CardPinSession.requestPin takes (1 the My Number card's card-face PIN,
 * 2 the residence card's, 3 the special permanent resident certificate's).
 */
public abstract class PinNames {
  public static String nameOf(int code) {
    switch (code) {
      case 1:
        return "MY_NUMBER_CARD";
      case 2:
        return "RESIDENCE_CARD";
      case 3:
        return "SPECIAL_PERMANENT_RESIDENT_CERTIFICATE";
      default:
        return "null";
    }
  }
}
