/*
 * Three identification modes, each carrying a fixed camel-case string in value.
 */
package app.verify;

public enum IdentifyMode {
    IDENTIFY_ID_CHIP("identifyIdChip"),
    IDENTIFY_ID_MYNA("identifyIdMyna"),
    IDENTIFY_ID_CHIP_NON_INTERACTIVE("identifyIdChipNonInteractive");

    public final String value;

    IdentifyMode(String value) {
        this.value = value;
    }
}
