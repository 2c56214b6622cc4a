/*
 * Holds an image processor, tracker settings and a state machine together as one immutable bundle.
 */
package app.verify;

public final class ScanBundle {
    public final ImageProcessor reader;
    public final TrackerHolder settings;
    public final StateMachine callback;

    public ScanBundle(ImageProcessor reader,
                      TrackerHolder settings,
                      StateMachine callback) {
        this.reader = reader;
        this.settings = settings;
        this.callback = callback;
    }
}
