package app.verify;

/**
 * The answer on the review screen (step REVIEW_CAPTURED_IMAGE): 1 (next) moves on to the step
 * after it, 2 (retake) goes back to the capture step (the policy's nextIndex, as the screen's back
 * button does) and restarts the card capture on the same screen: at the wait for the guide's
 * layout (3), which the review's dismissal (the screen laid out again, CropRegionUpdate) ends as
 * the screen's first layout does; the back button instead shows a new screen from 1.
 */
public final class ReviewChoiceUseCase {
    public final StepPresenter owner;

    public ReviewChoiceUseCase(StepPresenter owner) {
        this.owner = owner;
    }

    public final void execute(int choice) {
        FlowState flow = owner.state;
        if (choice == 1) {
            flow.nextStage = flow.policy.previousIndex(flow.nextStage);
        } else if (choice == 2) {
            int capture = flow.policy.nextIndex(flow.nextStage);
            if (capture != 0) {
                flow.nextStage = capture;
            }
            CardCaptureState state = flow.retryCounter;
            state.cardCaptureFlow = 3;
            state.cardDetectionStatus = 0;
            state.stableCounter = 0;
            state.enabled = true;
        }
    }
}
