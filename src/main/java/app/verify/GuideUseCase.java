package app.verify;

/**
 * The flow state the back buttons check.
 */
public final class GuideUseCase {
    public final StepPresenter owner;

    public GuideUseCase(StepPresenter owner) {
        this.owner = owner;
    }
}
