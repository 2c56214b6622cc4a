package app.verify;

public final class StateMapper2 implements Transformer {
    @Override
    public final FaceCaptureStep transform(FaceCaptureStep state) {
        // Maps by ordinal, so reordering FaceCaptureStep constants changes the result. Ordinals 9 and 10
        // both map to COMPLETE, and 3–7 or above 10 throw.
        int ordinal = state.ordinal();
        switch (ordinal) {
            case 0:
                return FaceCaptureStep.INIT_END;
            case 1:
                return FaceCaptureStep.FACE_FRONT;
            case 2:
                return FaceCaptureStep.VERIFICATION_START;
            case 8:
                return FaceCaptureStep.VERIFICATION_WAIT_COMPLETED;
            case 9:
            case 10:
                return FaceCaptureStep.COMPLETE;
            default:
                throw new IllegalStateException("Unexpected value: " + state + " at " + StateMapper2.class.getSimpleName());
        }
    }
}
