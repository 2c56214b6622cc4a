package app.verify;

public final class StateMapper2 implements Transformer {
    @Override
    public final FlowState transform(FlowState state) {
        // Maps by ordinal, so reordering FlowState constants changes the result. Ordinals 9 and 10
        // both map to COMPLETE, and 3–7 or above 10 throw.
        int ordinal = state.ordinal();
        switch (ordinal) {
            case 0:
                return FlowState.INIT_END;
            case 1:
                return FlowState.FACE_FRONT;
            case 2:
                return FlowState.VERIFICATION_START;
            case 8:
                return FlowState.VERIFICATION_WAIT_COMPLETED;
            case 9:
            case 10:
                return FlowState.COMPLETE;
            default:
                throw new IllegalStateException("Unexpected value: " + state + " at " + StateMapper2.class.getSimpleName());
        }
    }
}
