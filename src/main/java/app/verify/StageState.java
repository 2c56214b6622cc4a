package app.verify;

/**
 * A stage of the face capture (FaceCaptureState, VerificationStage) and liveness (ReadingFlowState)
 * flows, as FlowState2.currentState() returns it.
 */
public interface StageState {
    boolean isStart();

    /** The stages in which the face frame is up (START to FACE_FRAME_ON for the face stage). */
    boolean isEarlyStage();

    boolean isInProgress();

    boolean isShowToast();

    boolean isFaceFrameOff();

    boolean isFaceFrameOn();

    boolean isWaiting();

    boolean isOk();

    boolean isEnd();

    StageState nextStage();
}
