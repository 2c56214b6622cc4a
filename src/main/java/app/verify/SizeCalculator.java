package app.verify;

import android.graphics.Rect;

/**
 * The size rule of face capture (QualityChecker, one per ChipScanMode): measures the face found
 * against the frame the face must fill. settings holds the frame's bounds in the camera picture;
 * computeSafeArea lets a mode widen the frame it measures against. check returns 1 when the face
 * fits, 2 too small, 3 small, 4 too large, 5 large, 6 when its centre lies outside the frame.
 */
public abstract class SizeCalculator {
    public final Rect settings = new Rect();

    public abstract Rect computeSafeArea(Rect rect);

    public final void applySettings(Rect frame) {
        settings.set(frame);
    }

    public final int check(Rect face) {
        Rect frame = computeSafeArea(settings);
        if (frame.isEmpty()) {
            return 1;
        }
        if (!frame.contains(face.centerX(), face.centerY())) {
            return 6;
        }
        float ratio = face.width() / (float) frame.width();
        if (ratio < 0.35f) {
            return 2;
        }
        if (ratio < 0.5f) {
            return 3;
        }
        if (ratio > 1.0f) {
            return 4;
        }
        if (ratio > 0.85f) {
            return 5;
        }
        return 1;
    }
}
