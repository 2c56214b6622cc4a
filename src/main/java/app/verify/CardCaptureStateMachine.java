/*
 * Tracks a card-capture flow as an int value that starts at 1. advanceCaptureFlow maps the value
 * to an index with StateMapper and picks the next raw value in a switch. isCaptureWaiting and
 * isCaptureDone compare the raw value against 3 and 8, not the mapped index.
 */
package app.verify;

public final class CardCaptureStateMachine {

    public final DebugLogger logger;
    public int captureFlow;

    public CardCaptureStateMachine() {
        captureFlow = 1;
        logger = ObjectFactory.createDefaultState();
    }

    // Moves the capture flow one step on; steps at index 2, 5, 7 and 8 stay where they are.
    public final void advanceCaptureFlow() {
        // The switch assigns raw values 2 to 12, not indexes, so each later call maps the stored
        // value through StateMapper again.
        final int state = StateMapper.toIndex(captureFlow);
        if (state == 2 || state == 5 || state == 7 || state == 8) {
            return;
        }
        final int newState = captureFlow;
        final int nextState;

        switch (StateMapper.toIndex(newState)) {
            case 0:
                nextState = 2;
                break;
            case 1:
                nextState = 3;
                break;
            case 2:
                nextState = 4;
                break;
            case 3:
                nextState = 5;
                break;
            case 4:
                nextState = 6;
                break;
            case 5:
                nextState = 7;
                break;
            case 6:
                nextState = 8;
                break;
            case 7:
                nextState = 9;
                break;
            case 8:
                nextState = 10;
                break;
            case 9:
                nextState = 11;
                break;
            // Indexes 10 and 11 both lead to 12, which makes 12 the last value produced. Any index
            // outside 0 to 11 throws IllegalStateException naming the current step.
            case 10:
            case 11:
                nextState = 12;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + StepNames.describeStep(newState));
        }
        captureFlow = nextState;
        logger.getClass();
    }

    /**
     * Compares the raw value, so this is true only while captureFlow holds exactly 3.
     */
    public final boolean isCaptureWaiting() {
        return captureFlow == 3;
    }

    public final boolean isCaptureDone() {
        return captureFlow == 8;
    }

    @Override
    public final String toString() {
        return super.toString() + "\n cardCaptureFlow: " + StepNames.describeStep(captureFlow);
    }
}
