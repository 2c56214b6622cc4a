package app.verify;

/**
 * What the manual capture screen's guidance toast shows for a page (DocumentCaptureFragment
 * .showGuidance): the hand image and the text of the page's DocumentKind, without a title or an
 * action.
 */
public final class GuidanceMessage {
    public final ToastModel text;

    public GuidanceMessage(DocumentKind kind) {
        this.text = new ToastModel(OutlineStyle.STANDARD, 0, kind.textRes, 0, kind.imageRes);
    }
}
