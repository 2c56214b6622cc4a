package app.verify;

/**
 * The default vibration settings: VibrationController's fixed 200 ms and 300 ms one-shots.
 */
public final class DefaultFeedbackConfig implements FeedbackConfig {
}
