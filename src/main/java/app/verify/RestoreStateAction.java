/*
 * Verification step that, when executed, writes firstValue into the owner's camera controller view
 * field and secondValue into its frame analyzer's value, both captured at construction.
 */
package app.verify;

public final class RestoreStateAction implements VerificationStep {
    public final ValueOwner owner;
    public final int firstValue;
    public final int secondValue;

    public RestoreStateAction(ValueOwner owner, int firstValue, int secondValue) {
        this.owner = owner;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void execute() {
        ValueOwner owner = this.owner;
        owner.cameraController.view = this.firstValue;
        FrameAnalyzer frameAnalyzer = owner.frameAnalyzer;
        int value = this.secondValue;
        int previous = frameAnalyzer.value;
        frameAnalyzer.value = value;
    }
}
