package app.verify;

/**
 * Maps the error_code of a terms reply to the screen's error; null for a code it does not know.
 */
public abstract class StatusMapper {
    public static TermsOfUseError toError(StringHolder error) {
        if (error == null || error.code == null) {
            return null;
        }
        switch (error.code) {
            case "1001":
                return TermsOfUseError.SERVICE_UNAVAILABLE;
            case "1033":
                return TermsOfUseError.VERSION_MISMATCH;
            default:
                return null;
        }
    }
}
