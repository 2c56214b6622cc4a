/*
 * Groups a settings store, a frame analyzer, a step presenter and a debug logger into one
 * immutable EmptyMarker. Field names differ from their types: storage holds the FrameAnalyzer and
 * state holds the DebugLogger.
 */
package app.verify;

public final class ContextBundle implements EmptyMarker {

    public final SettingsStore settings;
    public final FrameAnalyzer storage;
    public final StepPresenter session;
    public final DebugLogger state;

    public ContextBundle(SettingsStore settings, FrameAnalyzer storage, StepPresenter session, DebugLogger state) {
        this.settings = settings;
        this.storage = storage;
        this.session = session;
        this.state = state;
    }

}
