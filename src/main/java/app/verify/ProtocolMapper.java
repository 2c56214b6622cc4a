/*
 * Maps a step code to next and previous step indices through the ordinal StateMapper gives, and
 * reports itself as disabled.
 */
package app.verify;

public final class ProtocolMapper implements LayoutHelper {
    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final int nextIndex(int i) {
        // Ordinals 2 and 3 return themselves, 4 and 5 both return 4, and every other ordinal
        // returns 0; for example ordinal 5 gives 4.
        int ordinal = StateMapper.ordinalOf(i);
        int next = 2;
        if (ordinal != 2) {
            next = 3;
            if (ordinal != 3) {
                next = 4;
                if (ordinal != 4 && ordinal != 5) {
                    return 0;
                }
            }
        }
        return next;
    }

    @Override
    public final int previousIndex(int i) {
        // Ordinals 0 to 5 return the ordinal plus 2 (0 gives 2, 5 gives 7), ordinals 6 and 10
        // return 11, and any other ordinal throws IllegalStateException naming the step.
        int ordinal = StateMapper.ordinalOf(i);
        if (ordinal != 10) {
            switch (ordinal) {
                case 0:
                    return 2;
                case 1:
                    return 3;
                case 2:
                    return 4;
                case 3:
                    return 5;
                case 4:
                    return 6;
                case 5:
                    return 7;
                case 6:
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + ChipStepNames.stepName(i) + " at " + ProtocolMapper.class.getSimpleName());
            }
        }
        return 11;
    }
}
