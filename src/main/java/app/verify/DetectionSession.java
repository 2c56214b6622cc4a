package app.verify;

import android.app.Activity;

/**
 * The NFC side of the read-position screen: while detection runs, each tag the device finds
 * reaches the host activity (listener) as a new intent, through the tag dispatch (camera).
 */
public final class DetectionSession {
    public final Activity listener;
    public final TagDispatch camera;

    public DetectionSession(Activity listener) {
        this.listener = listener;
        this.camera = new TagDispatch(listener);
    }
}
