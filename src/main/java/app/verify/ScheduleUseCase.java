package app.verify;

/**
 * Picks the captured image (the crop) as the output once the capture phase reaches 11.
 */
public final class ScheduleUseCase {
    public final StepPresenter result;
    public final PaintController callbacks;

    public ScheduleUseCase(StepPresenter result, PaintController callbacks) {
        this.result = result;
        this.callbacks = callbacks;
    }
}
