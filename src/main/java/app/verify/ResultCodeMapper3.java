/*
 * Step-index mapping through StateMapper.ordinal. nextIndex passes ordinals 8 and 9 through and
 * sends everything else to 0. previousIndex maps ordinal 0 to 5, ordinals 4 to 8 each to two
 * higher, and 9 and 10 to 11; it throws for 1 to 3 and anything else. isEnabled is always true.
 */
package app.verify;

public final class ResultCodeMapper3 implements LayoutHelper {
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int nextIndex(int stepIndex) {
        switch (StateMapper.ordinal(stepIndex)) {
            case 8:
                return 8;
            case 9:
                return 9;
            default:
                return 0;
        }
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
                return 10;
            case 9:
            case 10:
                return 11;
            default:
                throw new IllegalStateException("Unexpected value: " + ChipStepNames.stepName(stepIndex) + " at " + ResultCodeMapper3.class.getSimpleName());
        }
    }
}
