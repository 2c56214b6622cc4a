/*
 * Maps an int level through StateMapper.ordinal to "high", "middle" or "low" for statuses 0, 1 and
 * 2.
 */
package app.verify;

public abstract class ChipLevelMapper {
    public static String toLevelName(int level) {
        int status = StateMapper.ordinal(level);

        if (status == 0) {
            return "high";
        }
        if (status == 1) {
            return "middle";
        }
        if (status == 2) {
            return "low";
        }

        // Any other status yields null, which callers must handle.
        return null;
    }
}
