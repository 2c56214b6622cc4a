package app.verify;

/**
 * The answer of the face review screen (FaceVerificationFragment.handleVerificationResult): 1 the
 * front photo is confirmed, 2 it is to be taken again.
 */
public final class ReviewStateController {
    public final StateMachine stateController;

    public ReviewStateController(StateMachine stateController) {
        this.stateController = stateController;
    }

    public final void update(int answer) {
        FlowState2 state = stateController.state;
        state.phase = answer == 1 ? FaceCaptureStep.REVIEW_IMAGE_FACE_FRONT_CONFIRMED : FaceCaptureStep.REVIEW_IMAGE_FACE_FRONT_RETAKE;
    }
}
