/*
 * Layout helper that is always enabled and converts a step index through StateMapper.mapState into
 * next and previous positions. nextIndex keeps mapped states 2, 3, 4, 8 and 9 unchanged, turns 5
 * into 4 and returns 0 for anything else. previousIndex adds two to mapped states 0 through 8 and
 * gives 11 for 9 and 10; any other state throws.
 */
package app.verify;

public final class FaceParamMapper implements LayoutHelper {
    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final int nextIndex(int i) {
        int stepId = StateMapper.mapState(i);
        int index = 2;
        if (stepId != 2) {
            index = 3;
            if (stepId != 3) {
                index = 4;
                if (stepId != 4 && stepId != 5) {
                    index = 8;
                    if (stepId != 8) {
                        index = 9;
                        if (stepId != 9) {
                            return 0;
                        }
                    }
                }
            }
        }
        return index;
    }

    @Override
    public final int previousIndex(int i) {
        switch (StateMapper.mapState(i)) {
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
                return 8;
            case 7:
                return 9;
            case 8:
                return 10;
            case 9:
            case 10:
                return 11;
            default:
                // The message names the original index through ChipStepNames, not the mapped
                // state.
                throw new IllegalStateException("Unexpected value: " + ChipStepNames.stepName(i) + " at " + FaceParamMapper.class.getSimpleName());
        }
    }
}
