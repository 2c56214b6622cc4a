package app.verify;

/**
 * The flow state the chip capture's frames start from.
 */
public final class RestoreStateUseCase {
    public final StepPresenter primary;

    public RestoreStateUseCase(StepPresenter primary) {
        this.primary = primary;
    }
}
