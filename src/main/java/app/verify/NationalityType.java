package app.verify;

import national.id.chip.ErrorCodes;

/**
 * Maps each nationality to its wire code, "1" or "2", and to the matching chip library type.
 */
public enum NationalityType {
    JAPANESE("1", ErrorCodes.NationalityType.JAPANESE),
    FOREIGNER("2", ErrorCodes.NationalityType.FOREIGNER);

    public final String code;
    public final national.id.chip.ErrorCodes.NationalityType legacyType;

    NationalityType(String code, national.id.chip.ErrorCodes.NationalityType legacyType) {
        this.code = code;
        this.legacyType = legacyType;
    }
}
