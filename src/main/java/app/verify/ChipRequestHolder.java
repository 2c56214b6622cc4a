/*
 * Pairs fixed request parameters and an error reporter with a mutable ScreenRequest state that
 * stays null until assigned.
 */
package app.verify;

public final class ChipRequestHolder {
    public final ChipRequestParams params;

    public final ErrorReporter errorReporter;

    public ScreenRequest state;

    public ChipRequestHolder(ChipRequestParams params, ErrorReporter errorReporter) {
        this.params = params;
        this.errorReporter = errorReporter;
    }
}
