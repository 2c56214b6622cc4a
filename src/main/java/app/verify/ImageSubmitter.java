package app.verify;

/**
 * Ends the current side's wait for the screen: a side waits at status 3 until the document guide
 * has been laid out, and at status 6 until the side's instruction has been shown and faded. The
 * next frame then carries the side on (CaptureController.processSide).
 */
public final class ImageSubmitter {
    public final VerificationStateHandler2 stateHolder;
    public final StoreHolder settings;
    public final ConfigHolder9 timer;
    public final ErrorReporter reporter;

    public ImageSubmitter(VerificationStateHandler2 stateHolder, StoreHolder settings, ConfigHolder9 timer, ErrorReporter reporter) {
        this.stateHolder = stateHolder;
        this.settings = settings;
        this.timer = timer;
        this.reporter = reporter;
    }

    public final void run() {
        VerificationState state = stateHolder.state;
        CardCaptureState side;
        switch (StateMapper.ordinal(state.state)) {
            case 2:
                side = state.frontProgress;
                break;
            case 6:
                side = state.diagonalProgress;
                break;
            case 10:
                side = state.backProgress;
                break;
            default:
                return;
        }
        if (side.cardCaptureFlow == 3 || side.cardCaptureFlow == 6) {
            side.cardCaptureFlow = side.cardCaptureFlow + 1;
        }
    }
}
