package app.verify;

/**
 * The chip capture guide's margin step: the measured layout (storage) and the flow (as the auto capture's ChipFlowModule).
 */
public final class CacheUseCase {
    public final FrameBuffer settings;
    public final FrameAnalyzer storage;
    public final StepPresenter session;
    public final DebugLogger state;

    public CacheUseCase(FrameBuffer settings, FrameAnalyzer storage, StepPresenter session, DebugLogger state) {
        this.settings = settings;
        this.storage = storage;
        this.session = session;
        this.state = state;
    }
}
