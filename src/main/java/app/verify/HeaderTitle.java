package app.verify;

import app.res.StringIds;

/**
 * The chip screen header's title for each document; text is its string resource.
 */
public enum HeaderTitle {
    DRIVER_LICENSE(StringIds.chipHeaderDriverLicense),
    MY_NUMBER_CARD(StringIds.chipHeaderMyNumberCard),
    RESIDENCE_CARD(StringIds.chipHeaderResidenceCard),
    SPECIAL_PERMANENT_RESIDENT_CERTIFICATE(StringIds.chipHeaderPermanent);

    public final int text;

    HeaderTitle(int text) {
        this.text = text;
    }
}
