package app.verify;

/**
 * The standard steps (guideline, PIN input, the three explanations, sending the chip data) followed
 * by the back capture without the review screen: like FaceParamMapper, but CAPTURE_DURING goes
 * straight to END.
 */
public final class StandardBackStepPolicy implements LayoutHelper {
    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final int nextIndex(int i) {
        switch (StateMapper.mapState(i)) {
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
            case 5:
                return 4;
            case 8:
                return 8;
            default:
                return 0;
        }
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
            case 10:
                return 11;
            default:
                throw new IllegalStateException("Unexpected value: " + ChipStepNames.stepName(i) + " at " + StandardBackStepPolicy.class.getSimpleName());
        }
    }
}
