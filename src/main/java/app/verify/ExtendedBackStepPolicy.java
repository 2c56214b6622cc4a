package app.verify;

/**
 * The sign-only steps (from START straight to the second explanation, then sending the chip data)
 * followed by the back capture without the review screen: like ResultCodeMapper3, but
 * CAPTURE_DURING goes straight to END.
 */
public final class ExtendedBackStepPolicy implements LayoutHelper {
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int nextIndex(int stepIndex) {
        return StateMapper.ordinal(stepIndex) == 8 ? 8 : 0;
    }

    @Override
    public int previousIndex(int stepIndex) {
        switch (StateMapper.ordinal(stepIndex)) {
            case 0:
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
                throw new IllegalStateException("Unexpected value: " + ChipStepNames.stepName(stepIndex) + " at " + ExtendedBackStepPolicy.class.getSimpleName());
        }
    }
}
