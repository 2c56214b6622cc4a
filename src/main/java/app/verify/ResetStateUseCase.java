package app.verify;

/**
 * The flow whose card capture the back buttons restart.
 */
public final class ResetStateUseCase {
    public final StepPresenter owner;

    public ResetStateUseCase(StepPresenter owner) {
        this.owner = owner;
    }
}
