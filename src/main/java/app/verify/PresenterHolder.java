package app.verify;

/**
 * Holds one StepPresenter, fixed at construction.
 */
public final class PresenterHolder {
    public final StepPresenter presenter;

    public PresenterHolder(StepPresenter presenter2) {
        this.presenter = presenter2;
    }
}
