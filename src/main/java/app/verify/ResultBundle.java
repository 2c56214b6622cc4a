/*
 * Immutable pair of a step presenter and the paint controller callbacks, passed together.
 */
package app.verify;

public final class ResultBundle {
    public final StepPresenter result;
    public final PaintController callbacks;

    public ResultBundle(StepPresenter livenessCheckResult, PaintController livenessCheckCallback) {
        this.result = livenessCheckResult;
        this.callbacks = livenessCheckCallback;
    }
}
