package app.verify;

/**
 * Told by MynaMyNumberCardView each time it shows a new screen of the My Number card reading flow.
 */
public interface MynaViewUpdatedListener {
    void onViewUpdated(MynaStep step);
}
