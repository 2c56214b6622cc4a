/*
 * Maps the code string of an API error response to a UI ErrorCode.
 */
package app.verify;

public abstract class ErrorCodeMapper3 {

    /**
     * APIエラーレスポンスのエラーコードをUIのエラーコードにマッピングする
     *
     * @param errorSpec APIエラーレスポンス
     */
    public static ErrorCode toErrorCode(StringPair3 errorSpec) {
        // A null response, a null code or an unlisted code each give null, so callers have to
        // handle a missing mapping.
        if (errorSpec == null) {
            return null;
        }

        String code = errorSpec.first;
        if (code == null) {
            return null;
        }

        switch (code) {
            // Only the exact strings below are matched, for example "5020" gives
            // CHIP_INVALID_SIGNATURE and "5021" gives null.
            case "5002":
                return ErrorCode.FACE_JPKI_NOT_MATCH;
            case "5005":
                return ErrorCode.INVALID_APPLICATION_STATUS;
            case "5015":
                return ErrorCode.IC_EXPIRED_DATE;
            case "5019":
                return ErrorCode.CHIP_INVALID_DATA_BIRTHDAY_FORMAT;
            case "5020":
                return ErrorCode.CHIP_INVALID_SIGNATURE;
            case "5023":
                return ErrorCode.CHIP_INVALID_DATA;
            case "5024":
                return ErrorCode.CHIP_DUPLICATED_DATA;
            default:
                break;
        }

        return null;
    }
}
