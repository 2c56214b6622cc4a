package app.mynumber.nfc;

public abstract class InputValidator {

    /** The caller's code must be given (non-empty). */
    public static boolean isValidCode(String code) {
        return code != null && !code.isEmpty();
    }
}
