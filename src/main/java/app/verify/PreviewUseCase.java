package app.verify;

import app.result.CancelReason;

/**
 * The manual capture screen's completion (CaptureResultHandler's completionHandler, at END): the
 * capture outcome becomes SUCCESS (SE00000) with the front and back pages' pictures.
 */
public final class PreviewUseCase {
    public final CaptureOptions options;
    public final CaptureState outcome;
    public final PaintController images;
    public final ErrorReporter eventSink;

    public PreviewUseCase(CaptureOptions options, CaptureState outcome, PaintController images, ErrorReporter eventSink) {
        this.options = options;
        this.outcome = outcome;
        this.images = images;
        this.eventSink = eventSink;
    }

    public final void complete() {
        ThreeWayRouter pages = images.paths;
        outcome.reset();
        outcome.status = CancelReason.SUCCESS;
        outcome.message = "SE00000";
        outcome.frontImage = pages.fourth.bitmap;
        outcome.backImage = pages.output.bitmap;
    }
}
