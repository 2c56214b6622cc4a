package app.verify;

/**
 * Settings of the vibration feedback (VibrationController.listener).
 */
public interface FeedbackConfig {
}
