/*
 * Verification step that, when executed, writes the int captured at construction into the target's
 * timeSource value.
 */
package app.verify;

public final class IntFieldSetAction implements VerificationStep {
    public final CaptureController target;
    public final int value;

    public IntFieldSetAction(CaptureController target, int i) {
        this.target = target;
        value = i;
    }

    @Override
    public final void execute() {
        target.timeSource.value = value;
    }
}
