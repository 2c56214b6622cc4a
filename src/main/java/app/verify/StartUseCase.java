package app.verify;

/**
 * Ends the card capture's wait for the screen once the guide is laid out (as the auto capture's
 * ImageSubmitter): a capture waiting at 3 (guide) or 6 (instruction) moves on by one.
 */
public final class StartUseCase {
    public final StepPresenter presenter;

    public StartUseCase(StepPresenter presenter) {
        this.presenter = presenter;
    }

    public final void start() {
        CardCaptureState capture = presenter.state.retryCounter;
        if (capture.cardCaptureFlow == 3 || capture.cardCaptureFlow == 6) {
            capture.cardCaptureFlow = capture.cardCaptureFlow + 1;
        }
    }
}
