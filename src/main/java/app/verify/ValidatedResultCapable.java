package app.verify;

/**
 * A step of the card screens whose input can be valid or not; the listener hears which, after each
 * change.
 */
public interface ValidatedResultCapable {
    void setValidatedResultListener(PinValidateListener listener);
}
