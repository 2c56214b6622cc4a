package app.verify;

/**
 * Told which card screen is shown, with the second credential chosen so far.
 */
public interface ResultCallback6 {
    void onResult(ChipScreen screen, PinInputMode selected2ndCredentialType);
}
