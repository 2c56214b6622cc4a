/*
 * As a verification step, sets the host state machine's stage to VERIFICATION_START when executed,
 * and touches no other state.
 */
package app.verify;

public final class StartCallback implements VerificationStep {
    public final ChipEventCallback source;

    public StartCallback(ChipEventCallback srcCallback) {
        source = srcCallback;
    }

    @Override
    public final void execute() {
        StateMachine active = source.host.machine;
        FaceCaptureStep previousState = FaceCaptureStep.VERIFICATION_START;
        active.state.stage = previousState;
    }
}
