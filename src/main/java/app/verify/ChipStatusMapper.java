/*
 * Maps a capture state to a result index after normalising it with StateMapper.toIndex. Only
 * indices 0, 1, 2 and 14 to 16 are accepted; for example, index 2 gives 15.
 */
package app.verify;

public final class ChipStatusMapper implements IntMapper {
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
            return 15;
        }
        switch (s10) {
            case 14:
                return 16;
            case 15:
                return 17;
            case 16:
                return 18;
            // Any other index throws, with the state name from CaptureStateUtil.getStateName and
            // this class's name.
            default:
                throw new IllegalStateException("Unexpected value: " + CaptureStateUtil.getStateName(i) + " at " + ChipStatusMapper.class.getSimpleName());
        }
    }
}
