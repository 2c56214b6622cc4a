/*
 * Three chip verification modes, each carrying a fixed camel-case string key.
 */
package app.verify;

public enum ChipVerifyMode {
    VERIFY_ID_CHIP("verifyIdChip"),
    VERIFY_ID_CHIP_SIGN_ONLY("verifyIdChipSignOnly"),
    VERIFY_ID_CHIP_EXCLUDE_BACK_SIGN_ONLY("verifyIdChipExcludeBackSignOnly");

    public final String key;

    private ChipVerifyMode(String key) {
        this.key = key;
    }
}
