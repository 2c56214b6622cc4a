package app.verify;

public final class ScreenComponents {
    public final QualityChecker session;
    public final StateMachine display;
    public final TrackerHolder cardReader;
    public final HapticFeedback lifecycle;

    /**
     * lifecycle must be a VibrationController here, though the field exposes it only as a
     * HapticFeedback.
     */
    public ScreenComponents(QualityChecker session, StateMachine display, TrackerHolder cardReader, VibrationController lifecycle) {
        this.session = session;
        this.display = display;
        this.cardReader = cardReader;
        this.lifecycle = lifecycle;
    }
}
