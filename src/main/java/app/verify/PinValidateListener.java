package app.verify;

/**
 * Told by LiquidInputPinView, after each change, whether the input meets its rule.
 */
public interface PinValidateListener {
    void onPinValidated(boolean isValid);
}
