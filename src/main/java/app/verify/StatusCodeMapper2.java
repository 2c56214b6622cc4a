/*
 * Maps an index through StateMapper.mapState to a status code: state 0 gives 2, 1 gives 3, 2 gives
 * 11, 10 gives 15, and 14, 15 and 16 give 16, 17 and 18. Any other state throws an
 * IllegalStateException naming the original index through CaptureStateUtil.
 */
package app.verify;

public final class StatusCodeMapper2 implements IntMapper {
    @Override
    public final int mapIndex(int i) {
        int stepId = StateMapper.mapState(i);
        if (stepId != 0) {
            if (stepId != 1) {
                if (stepId != 2) {
                    if (stepId != 10) {
                        switch (stepId) {
                            case 14:
                                return 16;
                            case 15:
                                return 17;
                            case 16:
                                return 18;
                            default:
                                throw new IllegalStateException("Unexpected value: " + CaptureStateUtil.getStateName(i) + " at " + StatusCodeMapper2.class.getSimpleName());
                        }
                    }
                    return 15;
                }
                return 11;
            }
            return 3;
        }
        return 2;
    }
}
