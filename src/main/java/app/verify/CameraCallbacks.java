package app.verify;

/**
 * The chip capture screen's camera callbacks, bound to the screen.
 */
public final class CameraCallbacks {
    public final DocumentCaptureFragment2 fragment;

    public CameraCallbacks(DocumentCaptureFragment2 fragment) {
        this.fragment = fragment;
    }
}
