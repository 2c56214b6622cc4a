package app.verify;

import app.res.DrawableIds;
import app.res.StringIds;

/**
 * The hand toast that the capture screens show when a side asks for the document to be held in a
 * certain way (tilted for the diagonal shot, a passport or booklet page): its hand image and text.
 */
public enum DocumentKind {
    DRIVER_LICENCE(DrawableIds.handCard, StringIds.handTiltCard),
    DRIVER_LICENSE(DrawableIds.handCard, StringIds.handTiltCard),
    MY_NUMBER_CARD(DrawableIds.handCard, StringIds.handTiltCard),
    RESIDENCE(DrawableIds.handCard, StringIds.handTiltCard),
    RESIDENCE_CARD(DrawableIds.handCard, StringIds.handTiltCard),
    DRIVING_HISTORY_CARD(DrawableIds.handCard, StringIds.handTiltCard),
    PERMANENT(DrawableIds.handCard, StringIds.handTiltCard),
    PASSPORT_FIRST(DrawableIds.handBook, StringIds.handPassportFirst),
    PASSPORT_SECOND(DrawableIds.handBook, StringIds.handPassportSecond),
    PASSPORT_THIRD(DrawableIds.handBook, StringIds.handPassportThird),
    GENERAL_CARD(DrawableIds.handCard, StringIds.handTiltCard),
    GENERAL_BOOK_PAGE(DrawableIds.handBook, StringIds.handBookPage),
    GENERAL_BOOK_THICKNESS(DrawableIds.handBook, StringIds.handBookThickness);

    public final int imageRes;
    public final int textRes;

    DocumentKind(int imageRes, int textRes) {
        this.imageRes = imageRes;
        this.textRes = textRes;
    }
}
