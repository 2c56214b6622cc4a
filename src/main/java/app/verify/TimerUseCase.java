package app.verify;

/**
 * The captured image shown for review (store.paths.output).
 */
public final class TimerUseCase {
    public final PaintController store;

    public TimerUseCase(PaintController store) {
        this.store = store;
    }
}
