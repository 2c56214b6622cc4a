package app.verify;

/**
 * Turns the card library's (VelbeBexClient's) result codes and the chip reader's exceptions into
 * the ErrorDetail the chip screens handle: its errorCode is the ErrorCode's ordinal, and a wrong
 * PIN carries the tries left as subCode.
 */
public abstract class ErrorEvents {

    /** Null for 0 (success); a code the screens don't tell apart is UNEXPECTED. */
    public static ErrorDetail fromResultCode(int resultCode, StateHolder config) {
        if (resultCode == 0) {
            return null;
        }
        // 13300 + n: the PIN is wrong and n tries are left.
        if (resultCode / 100 == 133) {
            return new ErrorDetail(ErrorCode.IC_CHIP_PIN_INVALID.ordinal(), resultCode % 100);
        }
        ErrorCode code;
        switch (resultCode) {
            case 11001:
                code = ErrorCode.UNSUPPORTED_DEVICE_NFC;
                break;
            case 11002:
                code = ErrorCode.NFC_DISABLED;
                break;
            case 12001:
            case 13100:
                code = ErrorCode.IC_CHIP_NOT_CONNECTED;
                break;
            case 13500:
                code = ErrorCode.IC_CHIP_DISCONNECTED;
                break;
            case 13999:
                code = ErrorCode.IC_CHIP_READ_FAILED;
                break;
            case 12002:
            case 12007:
            case 12008:
            case 13800:
                code = ErrorCode.IC_CHIP_PIN_INVALID;
                break;
            case 13200:
                code = ErrorCode.IC_CHIP_LOCKED;
                break;
            case 13400:
                code = ErrorCode.IC_CHIP_PIN_UNUSABLE;
                break;
            case 18001:
            case 18002:
                code = ErrorCode.CHIP_INVALID_SIGNATURE;
                break;
            default:
                // The card's certificate lacks an item (17000 + bits) or the card is not one this
                // flow reads.
                code = resultCode / 1000 == 17 ? ErrorCode.IC_CHIP_NOT_AVAILABLE : ErrorCode.UNEXPECTED;
                break;
        }
        return new ErrorDetail(code.ordinal(), -1);
    }

    public static ErrorDetail fromException(Exception exception) {
        return new ErrorDetail(new ErrorCause());
    }
}
