package app.verify;

/**
 * The host of an AutoVerificationRestartDialog: onQuitCapture ends the capture as the user's
 * cancel, onRestartCapture takes the document again.
 */
public interface CaptureRestartListener {
    void onQuitCapture();

    void onRestartCapture();
}
