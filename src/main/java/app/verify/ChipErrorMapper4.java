/*
 * Maps a capture state to a fixed result index after first normalising it with
 * StateMapper.toIndex. Only indices 0, 1, 2, 6, 10 and 14 to 17 are accepted; for example, index 6
 * gives 11.
 */
package app.verify;

public final class ChipErrorMapper4 implements IntMapper {
    @Override
    public final int mapIndex(int i) {
        int s10 = StateMapper.toIndex(i);
        if (s10 == 0) {
            return 2;
        }
        if (s10 == 1) {
            return 3;
        }
        if (s10 == 2) {
            return 7;
        }
        if (s10 == 6) {
            return 11;
        }
        if (s10 == 10) {
            return 15;
        }
        switch (s10) {
            case 14:
                return 16;
            case 15:
                return 17;
            case 16:
                return 18;
            case 17:
                return 19;
            default:
                // Any other index, such as 3, throws, and the message names the state through
                // CaptureStates.stateName along with this class.
                throw new IllegalStateException("Unexpected value: " + CaptureStates.stateName(i) + " at " + ChipErrorMapper4.class.getSimpleName());
        }
    }
}
