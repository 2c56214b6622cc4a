package app.verify;

/**
 * The chip capture screen's end-of-capture callbacks: the capture is done (the flow moves on and
 * the activity gets the capture route), and a notice was shown.
 */
public interface PreviewListener {
    void onCaptureStarted(DocumentSource documentSource);

    void onNoticeShown();
}
