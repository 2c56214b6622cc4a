/*
 * Verification step that, when executed, overwrites the frame analyzer's value with its stored
 * int.
 */
package app.verify;

public final class ValueSetterTask implements VerificationStep {
    public final CaptureResultHandler handler;
    public final int value;

    public ValueSetterTask(CaptureResultHandler captureResultHandler, int i) {
        this.handler = captureResultHandler;
        this.value = i;
    }

    @Override
    public final void execute() {
        this.handler.frameAnalyzer.value = this.value;
    }
}
