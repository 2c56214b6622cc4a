/*
 * Maps each nationality to a string code, "1" or "2", and to the matching
 * national.id.chip.NationalityType constant.
 */
package app.verify;

public enum NationalityType {
    JAPANESE("1", national.id.chip.NationalityType.JAPANESE),
    FOREIGNER("2", national.id.chip.NationalityType.FOREIGNER);

    public final String code;
    public final national.id.chip.NationalityType legacyType;

    NationalityType(String code, national.id.chip.NationalityType legacyType) {
        this.code = code;
        this.legacyType = legacyType;
    }
}
