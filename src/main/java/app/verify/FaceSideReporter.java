package app.verify;

/**
 * The front side's step after each frame: its state, the frame timer it starts, the best frame's
 * quality levels it reports, the vibration and side tracker of a taken side, and the front's time
 * limit it arms.
 */
public final class FaceSideReporter {
    public final VerificationStateHandler2 stateHolder;
    public final StoreHolder settings;
    public final HapticFeedback vibration;
    public final SideTracker sideTracker;
    public final PaintController sizeConfig;
    public final ConfigHolder9 timer;
    public final ErrorReporter reporter;
    public final ReadyStateSender timeout;

    public FaceSideReporter(VerificationStateHandler2 stateHolder, StoreHolder settings, HapticFeedback vibration,
            SideTracker sideTracker, PaintController sizeConfig, ConfigHolder9 timer, ErrorReporter reporter) {
        this.stateHolder = stateHolder;
        this.settings = settings;
        this.vibration = vibration;
        this.sideTracker = sideTracker;
        this.sizeConfig = sizeConfig;
        this.timer = timer;
        this.reporter = reporter;
        this.timeout = ChipDispatcherProvider.getHandler(reporter);
    }
}
