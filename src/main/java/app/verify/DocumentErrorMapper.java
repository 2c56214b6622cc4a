/*
 * Maps a capture state integer to an index for document screens. StateMapper.toGroup reduces the
 * state to a group, and the switch picks an index for it; for example, groups 2 and 3 both give 4.
 * A group other than 0 to 5 or 14 to 17 throws IllegalStateException.
 */
package app.verify;

/**
 * 状態値を変換する.
 */
public final class DocumentErrorMapper implements IntMapper {
    @Override
    public int mapIndex(final int stateInt) {
        switch (StateMapper.toGroup(stateInt)) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 14:
                return 16;
            case 2:
            case 3:
                return 4;
            case 17:
                return 19;
            case 16:
                return 18;
            case 15:
                return 17;
            case 4:
                return 15;
            case 5:
                return 3;
            default:
                String simpleName = DocumentErrorMapper.class.getSimpleName();
                throw new IllegalStateException("Unexpected value: " + CaptureStates.stateName(stateInt) + " at " + simpleName);
        }
    }
}
