/*
 * Verification step that, when executed, sets the owner's frame analyzer to the stage number given
 * at construction.
 */
package app.verify;

public final class StageUpdater implements VerificationStep {
    public final CaptureResultHandler owner;
    public final int stage;

    public StageUpdater(CaptureResultHandler owner, int stage) {
        this.owner = owner;
        this.stage = stage;
    }

    @Override
    public final void execute() {
        this.owner.frameAnalyzer.currentStage = this.stage;
    }
}
