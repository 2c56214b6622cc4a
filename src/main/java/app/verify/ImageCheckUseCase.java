package app.verify;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Looks at one camera frame for the capture step (the face presenter, on the capture thread):
 * decodes it upright, maps the face frame from the screen into the picture (the frame view's and the
 * preview's bounds that the layout listeners keep in the checker), and runs the frame checker on it.
 * When the checker takes the face (status 9), a copy of the picture is kept in taken.
 */
public final class ImageCheckUseCase {
    public final QualityChecker qualityChecker;
    public final TrackerHolder trackerHolder;
    public final StateMachine stateController;
    public final ImageProcessor imageProcessor;
    public Bitmap taken;

    public ImageCheckUseCase(QualityChecker qualityChecker, TrackerHolder trackerHolder, StateMachine stateController, ImageProcessor imageProcessor) {
        this.qualityChecker = qualityChecker;
        this.trackerHolder = trackerHolder;
        this.stateController = stateController;
        this.imageProcessor = imageProcessor;
    }

    /** The frame as the camera saw it, upright. */
    public final Bitmap picture(FrameQueue frame) {
        RotatableBitmap picture = imageProcessor.decodeFrame(frame);
        imageProcessor.correctOrientation(picture);
        return picture.bitmap;
    }

    /** The checker's status for the frame (QualityChecker.checkFrame) at the given tilt limits. */
    public final int check(FrameQueue frame, int tilt) {
        RotatableBitmap picture = imageProcessor.decodeFrame(frame);
        imageProcessor.correctOrientation(picture);
        Bitmap bitmap = picture.bitmap;
        Rect preview = qualityChecker.faceCounter.bounds;
        Rect oval = qualityChecker.flashCounter.bounds;
        if (!preview.isEmpty() && !oval.isEmpty()) {
            float sx = bitmap.getWidth() / (float) preview.width();
            float sy = bitmap.getHeight() / (float) preview.height();
            qualityChecker.checker.bounds.set(Math.round((oval.left - preview.left) * sx), Math.round((oval.top - preview.top) * sy),
                    Math.round((oval.right - preview.left) * sx), Math.round((oval.bottom - preview.top) * sy));
        }
        int status = qualityChecker.checkFrame(picture, tilt);
        if (status == 9) {
            taken = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        return status;
    }
}
