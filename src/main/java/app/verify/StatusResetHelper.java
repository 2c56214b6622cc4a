package app.verify;

/**
 * A helper class that clears the cancelled and paused flags in {@link ScanStatusManager}
 * when the current {@link ChipReadingStep} or {@link ChipStep} matches the reset step
 * for the function type in {@link ChipRequestParams}.
 */
public final class StatusResetHelper {

    public final ChipRequestParams type;

    public final ScanStatusManager state;

    /**
     * Constructs a new {@code StatusResetHelper} with the given input parameters and session state.
     *
     * @param type  the current input parameters used to determine the reset condition
     * @param state the chip session state holder
     */
    public StatusResetHelper(ChipRequestParams type, ScanStatusManager state) {
        this.type = type;
        this.state = state;
    }

    /**
     * Resets the scan status in the session holder if the current step
     * matches predefined reset conditions.
     */
    public void resetStatus() {
        ChipSessionState sessionHolder = this.state.holder;
        if (sessionHolder.getCurrentResult() != null) {
            // In IDENTIFY_ID_MYNA mode the step must be at ordinal 2. Otherwise the ChipStep must
            // be at ordinal 6.
            if (this.type.functionType == IdentifyMode.IDENTIFY_ID_MYNA) {
                // If the result has the other step type, this cast throws ClassCastException.
                ChipReadingStep step = (ChipReadingStep) sessionHolder.getCurrentResult();
                if (step == null || step.ordinal() != 2) {
                    return;
                }
            } else {
                ChipStep step = (ChipStep) sessionHolder.getCurrentResult();
                if (step == null || step.ordinal() != 6) {
                    return;
                }
            }
            // Both flags are cleared together, and only when the step matches.
            sessionHolder.cancelled = false;
            sessionHolder.paused = false;
        } else {
            // Without a current result, cancelled and paused are left unchanged.
            int index = sessionHolder.mode;
            int state = StateMapper.ordinal(index);
        }
    }
}
