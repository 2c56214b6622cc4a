package app.verify;

import app.result.CancelReason;

/**
 * The manual capture screen's completion (CaptureResultHandler's completionHandler, at END): the
 * capture outcome becomes SUCCESS (SE00000) with the front and back pages' pictures.
 */
public final class PreviewUseCase {
    public final CaptureState outcome;
    public final PaintController images;

    public PreviewUseCase(CaptureOptions options, CaptureState outcome, PaintController images, ErrorReporter eventSink) {
        this.outcome = outcome;
        this.images = images;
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
