package app.verify;

/**
 * Whether LiquidInputPinView hides what is typed.
 */
public enum MaskState {
    MASKED,
    UNMASKED
}
