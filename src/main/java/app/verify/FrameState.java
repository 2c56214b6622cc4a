package app.verify;

import app.res.DrawableIds;

/**
 * The face frame's looks per capture state (FaceFrameView.applyFrameState): the frame image and
 * whether each of its two overlays shows. Ordinals 0 to 5 keep the frame at its default size;
 * ordinal 6 (the flash) widens it to the screen.
 */
public enum FrameState {
    FACE_OFF(DrawableIds.faceFrameOff, false, false),
    FACE_ON(DrawableIds.faceFrameOn, true, false),
    FACE_SUCCESS(DrawableIds.faceFrameSuccess, true, true),
    MUSCLE_OFF(DrawableIds.faceFrameOff, false, false),
    MUSCLE_ON(DrawableIds.faceFrameOn, true, false),
    MUSCLE_SUCCESS(DrawableIds.faceFrameSuccess, true, true),
    FLASH(DrawableIds.faceFrameOn, false, false);

    public final int imageResId;
    public final boolean overlayAVisible;
    public final boolean overlayBVisible;

    FrameState(int imageResId, boolean overlayAVisible, boolean overlayBVisible) {
        this.imageResId = imageResId;
        this.overlayAVisible = overlayAVisible;
        this.overlayBVisible = overlayBVisible;
    }
}
