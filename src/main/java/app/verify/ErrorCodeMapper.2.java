package app.verify;

public final class ErrorCodeMapper implements IntMapper {
    /**
     * Only StateMapper values 0, 1, 2, 6, 14, 15 and 16 are mapped. Any other value throws
     * IllegalStateException naming the original state.
     */
    @Override
    public final int mapIndex(int state) {
        int mapped = StateMapper.map(state);
        switch (mapped) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 7;
            case 6:
                return 15;
            case 14:
                return 16;
            case 15:
                return 17;
            case 16:
                return 18;
            default: {
                String who = ErrorCodeMapper.class.getSimpleName();
                String message = "Unexpected value: " + CaptureStateUtil.getStateName(state) + " at " + who;
                throw new IllegalStateException(message);
            }
        }
    }

}
