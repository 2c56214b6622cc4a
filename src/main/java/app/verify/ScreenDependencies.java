package app.verify;

/**
 * Immutable bundle of a screen's data source, settings, StepPresenter and MutableDataHolder. The
 * constructor takes settings second, which differs from the field order.
 */
public final class ScreenDependencies {
    public final DataSource dataSource;
    public final StepPresenter presenter;
    public final MutableDataHolder navigator;
    public final SettingsHolder settings;

    public ScreenDependencies(DataSource dataSource, SettingsHolder settings, StepPresenter presenter, MutableDataHolder navigator) {
        this.dataSource = dataSource;
        this.settings = settings;
        this.presenter = presenter;
        this.navigator = navigator;
    }
}
