package app.verify;

/**
 * Holds one PendingStepState, fixed at construction.
 */
public final class ViewStateHolder {
    public final PendingStepState state;

    public ViewStateHolder(PendingStepState pendingState) {
        this.state = pendingState;
    }
}
