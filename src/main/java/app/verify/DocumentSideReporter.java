package app.verify;

/** The back side's step after each frame: the same parts as the diagonal side's (SideReporter). */
public final class DocumentSideReporter extends SideReporter {
    public DocumentSideReporter(VerificationStateHandler2 stateHolder, StoreHolder settings, HapticFeedback vibration,
            SideTracker sideTracker, ErrorReporter reporter) {
        super(stateHolder, settings, vibration, sideTracker, reporter);
    }
}
