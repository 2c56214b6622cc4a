package app.verify;

/**
 * Keeps a final reference to one StepPresenter.
 */
public final class PresenterRef {
    public final StepPresenter presenter;

    public PresenterRef(StepPresenter stepPresenter) {
        this.presenter = stepPresenter;
    }
}
