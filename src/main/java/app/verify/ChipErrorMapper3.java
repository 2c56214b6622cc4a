/*
 * Maps a capture state integer to an index in two steps. StateMapper.toGroup first reduces the
 * state to a group number, then the switch assigns each group an index. Several groups share one
 * index; for example, groups 6 and 7 both give 8, and 8 and 13 both give 11. A group outside 0 to
 * 16 throws IllegalStateException naming the state and this class.
 */
package app.verify;

/**
 * 状態値を変換する.
 */
public final class ChipErrorMapper3 implements IntMapper {

    @Override
    public int mapIndex(final int stateInt) {
        switch (StateMapper.toGroup(stateInt)) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 5:
                return 3;
            case 13:
                return 11;
            case 4:
            case 9:
                return 7;
            case 2:
            case 3:
                return 4;
            case 12:
                return 15;
            case 14:
                return 16;
            case 15:
                return 17;
            case 16:
                return 18;
            case 6:
            case 7:
                return 8;
            case 10:
            case 11:
                return 12;
            case 8:
                return 11;
            default:
                String simpleName = ChipErrorMapper3.class.getSimpleName();
                throw new IllegalStateException("Unexpected value: " + CaptureStateUtil.getStateName(stateInt) + " at " + simpleName);
        }
    }
}
