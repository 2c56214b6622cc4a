package app.verify;

/**
 * The answer on the review screen: 1 (next) confirms the captured image, 2 (retake) restarts the
 * card capture.
 */
public final class ReviewChoiceUseCase {
    public final StepPresenter owner;

    public ReviewChoiceUseCase(StepPresenter owner) {
        this.owner = owner;
    }

    public final void execute(int choice) {
        FlowState flow = owner.state;
        if (choice == 1) {
            flow.confirmed = true;
        } else if (choice == 2) {
            CardCaptureState capture = flow.retryCounter;
            capture.cardCaptureFlow = 1;
            capture.cardDetectionStatus = 0;
            capture.stableCounter = 0;
            capture.enabled = true;
        }
    }
}
