/*
 * Converts a text code to a small int, with 0 for any unknown text, and turns a nonzero int into a
 * Sex value, where 0 means no value.
 */
package app.verify;

import national.id.chip.Sex;

public abstract class CardCodeUtil {
    /**
     * Maps "1" to 1, "2" to 2 and "9" to 3; any other text gives 0.
     */
    public static int parseCodeToInt(String str) {
        switch (str) {
            case "1":
                return 1;
            case "2":
                return 2;
            case "9":
                return 3;
            default:
                return 0;
        }
    }

    public static Sex toGender(int i) {
        // 0 gives null, so callers must allow for a missing sex.
        if (i == 0) {
            return null;
        }
        switch (StateMapper.resolve(i)) {
            case 0:
                return Sex.MALE;
            case 1:
                return Sex.FEMALE;
            default:
                return Sex.OTHERS;
        }
    }
}
