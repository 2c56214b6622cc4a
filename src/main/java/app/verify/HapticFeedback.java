package app.verify;

/**
 * Vibration feedback (VibrationController).
 */
public interface HapticFeedback {
    void vibrateShort();

    void vibrateLong();
}
