package app.verify;

/**
 * The steps of a QR scan (QrFlowController): the scanner module is readied, the briefing shown,
 * the code scanned, an error shown if there was one, and the scanner closed with its result.
 */
public enum ScanPhase {
    START,
    BRIEFING,
    SCAN,
    ERROR,
    FINISH;

    public final ScanPhase next() {
        return values()[Math.min(ordinal() + 1, FINISH.ordinal())];
    }
}
