package app.verify;

/**
 * A screen that ChipFlowPresenter logged for analytics, with the NFC state and the input mode
 * (of the second credential) it was shown with.
 */
public final class ScreenRequest {
    public final ChipScreen screen;
    public final boolean nfcAvailable;
    public final PinInputMode input;

    public ScreenRequest(ChipScreen screen, boolean nfcAvailable, PinInputMode input) {
        this.screen = screen;
        this.nfcAvailable = nfcAvailable;
        this.input = input;
    }
}
