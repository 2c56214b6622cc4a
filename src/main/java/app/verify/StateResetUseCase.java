package app.verify;

/**
 * The face session's state reset use case (part of the presenter's CallerKind).
 */
public final class StateResetUseCase {
    public final StateMachine stateController;

    public StateResetUseCase(StateMachine stateController) {
        this.stateController = stateController;
    }
}
