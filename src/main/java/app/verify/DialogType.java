package app.verify;

import app.res.DrawableIds;
import app.res.StringIds;

/**
 * The restart dialogs of the capture and chip screens (DocumentRestartDialogFragment,
 * ChipRestartDialog): in the order of VerificationErrorCode's dialog errors, which
 * CaptureController maps onto them. None of them carries a link or a retry count.
 */
public enum DialogType {
    FRONT_AND_DIAGONAL_NOT_MATCH(StringIds.frontAndDiagonalNotMatchTitle, StringIds.frontAndDiagonalNotMatchMessage),
    NO_FACE_DETECTED(StringIds.noFaceDetectedTitle, StringIds.noFaceDetectedMessage),
    DOCUMENT_QUALITY_CLOSE(StringIds.documentQualityCloseTitle, StringIds.documentQualityCloseMessage),
    DOCUMENT_QUALITY_CROPPED(StringIds.documentQualityCroppedTitle, StringIds.documentQualityCroppedMessage),
    DOCUMENT_QUALITY_SMALL(StringIds.documentQualitySmallTitle, StringIds.documentQualitySmallMessage),
    DOCUMENT_QUALITY_OCCLUDED(StringIds.documentQualityOccludedTitle, StringIds.documentQualityOccludedMessage),
    DOCUMENT_QUALITY_MANY_DOCUMENTS(StringIds.documentQualityManyDocumentsTitle, StringIds.documentQualityManyDocumentsMessage),
    DOCUMENT_QUALITY_LOW_QUALITY(StringIds.documentQualityLowQualityTitle, StringIds.documentQualityLowQualityMessage),
    DOCUMENT_QUALITY_UNDEFINED(StringIds.documentQualityUndefinedTitle, StringIds.documentQualityUndefinedMessage),
    NETWORK_ERROR(StringIds.networkErrorTitle, StringIds.networkErrorMessage),
    CHIP_PIN_INVALID(StringIds.chipPinInvalidTitle, StringIds.chipPinInvalidMessage),
    // A wrong PIN whose message gives the tries left the card answered.
    CHIP_PIN_INVALID_TRIES_LEFT(StringIds.chipPinInvalidTitle, StringIds.chipPinTriesLeftMessage);

    public final int titleRes;
    public final int messageRes;
    public final int positiveTextRes = StringIds.restartPositive;
    public final int negativeTextRes = StringIds.restartNegative;
    public final int iconRes = DrawableIds.restartIcon;
    public final int additionalTitle = 0;
    public final int additionalMessage = 0;
    public final LinkText link = null;
    public int retryCount = -1;

    DialogType(int titleRes, int messageRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    /**
     * The restart dialog for a chip session's error: a network error or a wrong PIN; other errors
     * have none.
     */
    public static DialogType resolve(ChipSessionState state) {
        return resolve(state.errorInfo);
    }

    /** The same for the he chip flow's state (CardReadPresenter.renderCardState). */
    public static DialogType resolve(FlowState state) {
        return resolve(state.primaryError);
    }

    private static DialogType resolve(ApduRequest error) {
        if (error == null || error.session == null) {
            return null;
        }
        switch (error.session) {
            case NETWORK_ERROR:
                return NETWORK_ERROR;
            case IC_CHIP_PIN_INVALID:
                // A wrong PIN's request id is the tries left (StatusNotifier, StatusReporter), -1
                // when the card gave none.
                if (error.requestId >= 0) {
                    CHIP_PIN_INVALID_TRIES_LEFT.retryCount = error.requestId;
                    return CHIP_PIN_INVALID_TRIES_LEFT;
                }
                return CHIP_PIN_INVALID;
            default:
                return null;
        }
    }
}
