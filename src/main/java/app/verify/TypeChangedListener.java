package app.verify;

/**
 * Told which second credential (the 4-digit PIN or the 12-digit My Number) is chosen.
 */
public interface TypeChangedListener {
    void onTypeChanged(PinInputMode type);
}
