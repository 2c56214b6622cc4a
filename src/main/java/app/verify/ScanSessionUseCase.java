package app.verify;

/**
 * The flow state the chip capture screen checks (multi-window, permission, stage).
 */
public final class ScanSessionUseCase {
    public final StepPresenter stateStore;

    public ScanSessionUseCase(StepPresenter stateStore) {
        this.stateStore = stateStore;
    }
}
