package app.verify;

/**
 * Rates the back side's crop with the card detector and feeds the result to the retry counter.
 */
public final class SessionUseCase {
    public final StoreHolder dataSource;
    public final CardImageAnalyzer settings;
    public final StepPresenter presenter;
    public final ResultHolder2 navigator;

    public SessionUseCase(StoreHolder dataSource, CardImageAnalyzer settings, StepPresenter presenter, ResultHolder2 navigator) {
        this.dataSource = dataSource;
        this.settings = settings;
        this.presenter = presenter;
        this.navigator = navigator;
    }
}
