package app.verify;

/**
 * The error notifier of the chip graph: ServiceAssembler gives it the shared step presenter.
 */
public final class AnalyticsSink {
    public final StepPresenter presenter;

    public AnalyticsSink(StepPresenter presenter) {
        this.presenter = presenter;
    }
}
