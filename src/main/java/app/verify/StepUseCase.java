package app.verify;

/**
 * The flow whose step the back buttons move.
 */
public final class StepUseCase {
    public final StepPresenter owner;

    public StepUseCase(StepPresenter owner) {
        this.owner = owner;
    }
}
