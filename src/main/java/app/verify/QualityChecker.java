/*
 * Grades one camera frame for face capture and returns a status code. checkFrame first detects a
 * face and checks its pose against a tilt limit. It counts consecutive passes in the detector's
 * successCount, and three mark the detector ready. It then runs the BASE size checker on the face
 * area and finally turns the stored lastStatus into a result. The face bounds pass from the
 * detection step to the size step through cardCounter.bounds.
 */
package app.verify;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;

public final class QualityChecker {
    public final FaceDetector detector;
    public final ImageTransformState settings;

    public final RectPair faceCounter;
    public final RectPair cardCounter;
    public final RectPair flashCounter;

    public final BoundsHolder checker;

    public int lastStatus;
    public int retryCount;

    public QualityChecker(
            @NonNull FaceDetector detector,@NonNull ImageTransformState settings) {
        this.faceCounter = new RectPair(0);
        this.cardCounter = new RectPair(0);
        this.flashCounter = new RectPair(0);
        this.checker = new BoundsHolder();
        this.detector = detector;
        this.settings = settings;
    }

    public final int checkFrame(
            @NonNull RotatableBitmap bitmap, int tiltAngle) {
        Bitmap source = bitmap.bitmap;
        FaceDetector faceDetector = detector;
        ViewBounds faceFound = faceDetector.detect(source, "3DDFA");
        int alignmentStatus;
        // With no face, the streak resets and the frame returns 1 without a size check.
        if (faceFound.bounds == null) {
            faceDetector.successCount = 0;
            alignmentStatus = 3;
        } else if (!faceFound.visible) {
            alignmentStatus = 6;
        } else {
            // The face found is the area the size check below measures against the frame.
            cardCounter.bounds.set(faceFound.bounds);
            // Only right and bottom are clamped to the bitmap. Left and top pass as found, and
            // Bitmap.createBitmap throws IllegalArgumentException if the area leaves the bitmap.
            int right = Math.min(faceFound.bounds.right, source.getWidth());
            int bottom = Math.min(faceFound.bounds.bottom, source.getHeight());
            PoseChecker check = checkFace(source, faceFound.bounds.left, faceFound.bounds.top, right - faceFound.bounds.left, bottom - faceFound.bounds.top);
            if (!check.isWithinBounds(tiltAngle)) {
                faceDetector.successCount = 0;
                alignmentStatus = 4;
            } else {
                FaceDetector.updatePoints(check.rotationMatrix, 62, 66);
                FaceDetector.updatePoints(check.rotationMatrix, 30, 33);
                // 連続して3回成功したら確定
                if (++faceDetector.successCount >= 3) {
                    faceDetector.ready = true;
                    faceDetector.capturedPose = check;
                    alignmentStatus = 2;
                } else {
                    alignmentStatus = 1;
                }
            }
        }

        lastStatus = alignmentStatus;
        switch (alignmentStatus) {
            case 6:
                return 8;
            case 3:
                return 1;
            default: // 続く
        }

        ChipScanMode type = ChipScanMode.BASE;
        // Statuses 3 and 6 returned above, so this area always holds bounds copied during this
        // call.
        Rect area = cardCounter.bounds;
        SizeCalculator statusChecker = (SizeCalculator) checker.tracker.get(type);
        if (statusChecker == null) {
            // Throws when checker.tracker has no SizeCalculator for BASE.
            throw new IllegalArgumentException("This is bug. CheckerType: " + type);
        }
        // Settings are pushed to the checker only when they differ from what it already holds.
        if (!checker.bounds.equals(statusChecker.settings)) {
            statusChecker.applySettings(checker.bounds);
        }
        int status = StateMapper.toIndex(statusChecker.check(area));
        int cameraStatus;
        switch (status) {
            case 1:
                cameraStatus = 3;
                break;
            case 2:
                cameraStatus = 4;
                break;
            case 3:
                cameraStatus = 5;
                break;
            case 4:
                cameraStatus = 6;
                break;
            case 5:
                cameraStatus = 7;
                break;
            default:
                cameraStatus = 0;
                break;
        }
        // Any size failure (indices 1 to 5, mapped to 3 to 7) also clears ready and zeroes the
        // count. A detector marked ready earlier must then pass three more frames.
        if (cameraStatus != 0) {
            faceDetector.successCount = 0;
            faceDetector.ready = false;
            return cameraStatus;
        }

        // The index of the stored alignment status picks the final code; indices outside 0 to 4
        // reach the IllegalStateException.
        int status2 = StateMapper.toIndex(this.lastStatus);
        switch (status2) {
            case 0:
                return 10;
            case 1:
                return 9;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 11;
            default: // 続く
        }

        // できないはず
        throw new IllegalStateException("status: ".concat(FaceStatusNames.toName(this.lastStatus)));
    }

    private PoseChecker checkFace(
            @NonNull Bitmap bitmap, int left, int top, int width, int height) {
        Bitmap faceBitmap = Bitmap.createBitmap(
                bitmap,
                left,
                top,
                width,
                height);
        return detector.estimatePose(faceBitmap);
    }
}
