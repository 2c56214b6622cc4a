package app.verify;

/**
 * Told when LiquidGuidanceToastView has faded out.
 */
public interface Callback4 {
    void onHidden();
}
