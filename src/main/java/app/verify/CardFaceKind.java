/*
 * Pairs each side of a card that the auto capture screen asks for with the string resource of its
 * instruction; the My Number card is the only card here with a front and no back entry.
 */
package app.verify;

import app.res.StringIds;

/** The auto capture screen's instruction for the side to hold in the frame. */
public enum CardFaceKind {
    DRIVER_LICENSE_FRONT(StringIds.autoFaceDriverLicenseFront),
    DRIVER_LICENSE_BACK(StringIds.autoFaceDriverLicenseBack),
    MY_NUMBER_CARD_FRONT(StringIds.autoFaceMyNumberCardFront),
    RESIDENCE_CARD_FRONT(StringIds.autoFaceResidenceCardFront),
    RESIDENCE_CARD_BACK(StringIds.autoFaceResidenceCardBack),
    DRIVING_HISTORY_CARD_FRONT(StringIds.autoFaceDrivingHistoryCardFront),
    DRIVING_HISTORY_CARD_BACK(StringIds.autoFaceDrivingHistoryCardBack),
    PERMANENT_FRONT(StringIds.autoFacePermanentFront),
    PERMANENT_BACK(StringIds.autoFacePermanentBack);

    /**
     * A string resource id from StringIds, not display text; it is fixed per constant by the
     * constructor.
     */
    public final int value;

    CardFaceKind(int value) {
        this.value = value;
    }
}
