package app.verify;

/**
 * Results the SDK hands to the host app outside the capture flows: the activation outcome
 * (ApiComponents.mapErrorCode) and the NFC state of the device (NfcState).
 */
public abstract class Results {

    public enum ResultType {
        MAINTENANCE,
        TERMS_DO_NOT_AGREE,
        COMMUNICATION_FAILURE,
        ERROR
    }

    public enum NfcStatus {
        ENABLED,
        UNSUPPORTED,
        DISABLED
    }

    /**
     * An outcome with its result code (SE.....); title and description come only from errors that
     * carry them.
     */
    public static final class ResultInfo {
        public final ResultType type;
        public final String code;
        public final String title;
        public final String description;

        public ResultInfo(ResultType type, String code, String title, String description) {
            this.type = type;
            this.code = code;
            this.title = title;
            this.description = description;
        }
    }
}
