package app.verify;

/**
 * The back side's detection feedback of the chip capture: its flow, settings, vibration, side tracker and event sink (as the auto capture's SideReporter).
 */
public final class DeviceUseCase {
    public final ScreenArguments session;
    public final StepPresenter flowRef;
    public final StoreHolder settings;
    public final HapticFeedback haptics;
    public final SideTracker sides;
    public final ErrorReporter reporter;

    public DeviceUseCase(ScreenArguments session, StepPresenter flowRef, StoreHolder settings, HapticFeedback haptics, SideTracker sides, ErrorReporter reporter) {
        this.session = session;
        this.flowRef = flowRef;
        this.settings = settings;
        this.haptics = haptics;
        this.sides = sides;
        this.reporter = reporter;
    }
}
