package app.verify;

import app.result.CancelReason;

/**
 * Records a finished auto capture as the SDK's outcome: success (SE00000) with the front and back
 * images that were sent.
 */
public final class CaptureSessionStarter {
    public final CaptureOptions options;
    public final CaptureState result;
    public final PaintController images;
    public final CaptureSettings settings;
    public final ErrorReporter eventSink;

    public CaptureSessionStarter(CaptureOptions options, CaptureState result, PaintController images,
            CaptureSettings settings, ErrorReporter eventSink) {
        this.options = options;
        this.result = result;
        this.images = images;
        this.settings = settings;
        this.eventSink = eventSink;
    }

    public final void clear() {
        ThreeWayRouter paths = images.paths;
        result.reset();
        result.status = CancelReason.SUCCESS;
        result.message = "SE00000";
        result.frontImage = paths.fourth.bitmap;
        result.backImage = paths.output.bitmap;
    }
}
