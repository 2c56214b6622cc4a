package app.verify;

/**
 * The diagonal side's step after each frame: its state, and the vibration and side tracker of a taken side.
 * The back side's (DocumentSideReporter) holds the same.
 */
public class SideReporter {
    public final VerificationStateHandler2 stateHolder;
    public final StoreHolder settings;
    public final HapticFeedback vibration;
    public final SideTracker sideTracker;
    public final ErrorReporter reporter;

    public SideReporter(VerificationStateHandler2 stateHolder, StoreHolder settings, HapticFeedback vibration,
            SideTracker sideTracker, ErrorReporter reporter) {
        this.stateHolder = stateHolder;
        this.settings = settings;
        this.vibration = vibration;
        this.sideTracker = sideTracker;
        this.reporter = reporter;
    }
}
