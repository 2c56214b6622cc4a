package app.verify;

/**
 * The camera controller SharedInstanceHolder2 shares.
 */
public final class CameraController {
}
