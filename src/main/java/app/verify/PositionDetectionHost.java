package app.verify;

/**
 * The activity that hosts the read-position detection screen (ChipPositionController.host).
 */
public interface PositionDetectionHost {
}
