package app.verify;

import app.res.DrawableIds;
import app.res.StringIds;

/**
 * A card that could not be read, as the NFC error dialog shows it: what to do, a picture of where
 * to hold the card and the button that tries again.
 */
public enum ChipCardErrorCode {
    MY_NUMBER_CARD(StringIds.chipCardReadErrorMessage, DrawableIds.chipCardPosition, StringIds.chipCardReadRetry),
    // The he screens' cards (CardReadPresenter.renderCardState).
    DRIVER_LICENSE(StringIds.chipCardReadErrorMessage, DrawableIds.chipCardPosition, StringIds.chipCardReadRetry),
    RESIDENCE_CARD(StringIds.chipCardReadErrorMessage, DrawableIds.chipCardPosition, StringIds.chipCardReadRetry),
    PERMANENT(StringIds.chipCardReadErrorMessage, DrawableIds.chipCardPosition, StringIds.chipCardReadRetry);

    public final int messageRes;
    public final int imageRes;
    public final int buttonTextRes;

    ChipCardErrorCode(int messageRes, int imageRes, int buttonTextRes) {
        this.messageRes = messageRes;
        this.imageRes = imageRes;
        this.buttonTextRes = buttonTextRes;
    }
}
