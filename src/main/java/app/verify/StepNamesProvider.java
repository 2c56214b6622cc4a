package app.verify;

/**
 * The face session's step names use case (part of the presenter's CallerKind).
 */
public final class StepNamesProvider {
    public final StateMachine stateController;

    public StepNamesProvider(StateMachine stateController) {
        this.stateController = stateController;
    }
}
