/*
 * Translates the token string of a TokenHolder into an ErrorCode for chip data errors, or null
 * when no code applies.
 */
package app.verify;

public abstract class ChipErrorMapper2 {
    /**
     * Error から エラーコードを取得する
     *
     * @param e Error
     * @return ErrorCode エラーコード
     */
    public static ErrorCode toErrorCode(TokenHolder e) {
        // A null holder, a null token and any unlisted token all return null, so callers must
        // handle null.
        if (e == null) return null;

        ErrorCode errorEnum = null;

        String value = e.token;
        if (value != null) {
            // Matching is an exact string switch, not a numeric parse, so "05015" or " 5015" falls
            // to default and returns null. Codes 5016, 5021 and 5022 are not mapped.
            switch (value) {
                case "5015":
                    errorEnum = ErrorCode.IC_EXPIRED_DATE;
                    break;
                case "5017":
                    errorEnum = ErrorCode.UNSUPPORTED_IC_REGISTRATION_MODE;
                    break;
                case "5018":
                    errorEnum = ErrorCode.CHIP_SPECIAL_UPDATED;
                    break;
                case "5019":
                    errorEnum = ErrorCode.CHIP_INVALID_DATA_BIRTHDAY_FORMAT;
                    break;
                case "5020":
                    errorEnum = ErrorCode.CHIP_INVALID_SIGNATURE;
                    break;
                case "5023":
                    errorEnum = ErrorCode.CHIP_INVALID_DATA;
                    break;
                case "5024":
                    errorEnum = ErrorCode.CHIP_DUPLICATED_DATA;
                    break;
                default:
                    break;
            }
        }
        return errorEnum;
    }
}
