package app.verify;

import app.res.StringIds;

/**
 * The card side the chip capture asks for, shown in the screen's status text.
 */
public enum ScanCardType {
    DRIVER_LICENSE_FRONT(StringIds.headerFront),
    RESIDENCE_CARD_BACK(StringIds.headerBack);

    public final int textRes;

    ScanCardType(int textRes) {
        this.textRes = textRes;
    }
}
