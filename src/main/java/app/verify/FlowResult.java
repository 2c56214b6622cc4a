package app.verify;

/**
 * The outcome StepPresenter records for a chip engine step: its code, and for a failure the title
 * and description of a Labeled throwable.
 */
public final class FlowResult {
    public final ErrorCode code;
    public String title;
    public String description;

    public FlowResult(ErrorCode code) {
        this.code = code;
    }
}
