package app.verify;

public final class ScreenComponents {
    public final QualityChecker session;
    public final StateMachine display;
    public final TrackerHolder cardReader;
    public final MarkerNode lifecycle;

    /**
     * lifecycle must be a DefaultMarkerNode here, though the field exposes it only as a
     * MarkerNode.
     */
    public ScreenComponents(QualityChecker session, StateMachine display, TrackerHolder cardReader, DefaultMarkerNode lifecycle) {
        this.session = session;
        this.display = display;
        this.cardReader = cardReader;
        this.lifecycle = lifecycle;
    }
}
