package app.verify;

/**
 * 状態遷移をマッピング.
 */
public final class ChipStateTransition implements Transformer {
    @Override
    public FaceCaptureStep transform(FaceCaptureStep state) {
        // Switches on ordinal, so reordering FaceCaptureStep changes the mapping. Ordinals 3, 7 and 11
        // or above throw, and 2 and 4 map to the same state.
        switch (state.ordinal()) {
            case 0:
                return FaceCaptureStep.INIT_END;
            case 1:
            case 6:
                return FaceCaptureStep.FACE_FRONT;
            case 2:
                return FaceCaptureStep.REVIEW_IMAGE_FACE_FRONT_IN_REVIEW;
            case 4:
                return FaceCaptureStep.REVIEW_IMAGE_FACE_FRONT_IN_REVIEW;
            case 5:
                return FaceCaptureStep.VERIFICATION_START;
            case 8:
                return FaceCaptureStep.VERIFICATION_WAIT_COMPLETED;
            case 9:
            case 10:
                return FaceCaptureStep.COMPLETE;
            default:
                String cls = ChipStateTransition.class.getSimpleName();
                throw new IllegalStateException("Unexpected value: " + state + " at " + cls);
        }
    }
}
