/*
 * A deferred step that records a value on the owner's frame analyzer: each value becomes the
 * current one, and the first nonzero value also becomes the initial one.
 */
package app.verify;

public final class StateUpdateTask implements VerificationStep {
    @Override
    public final void execute() {
        FrameAnalyzer analyzer = this.owner.frameAnalyzer;
        int value = this.value;
        // The first value seen is kept as the primary one.
        if (analyzer.initialValue == 0) {
            analyzer.initialValue = value;
        }
        analyzer.currentValue = value;
    }

    public final CaptureResultHandler owner;
    public final int value;

    public StateUpdateTask(CaptureResultHandler owner, int value) {
        this.owner = owner;
        this.value = value;
    }
}
