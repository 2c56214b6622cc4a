package app.verify;

import android.view.View;

import app.res.DrawableIds;

/**
 * A booklet's page frame on the manual capture screen, also once taken (corner mark shown), and the frame without the sample image.
 */
public enum BookGuide implements SurfaceState {
    FRAME(DrawableIds.manualFrameBookFrame, View.GONE),
    FRAME_OK(DrawableIds.manualFrameBookFrameOk, View.VISIBLE),
    NO_FRAME(DrawableIds.manualFrameBookNoFrame, View.GONE);

    public final int imageRes;
    public final int cornerVisibility;

    BookGuide(int imageRes, int cornerVisibility) {
        this.imageRes = imageRes;
        this.cornerVisibility = cornerVisibility;
    }

    @Override
    public final int getImageRes() {
        return imageRes;
    }

    @Override
    public final int getCornerVisibility() {
        return cornerVisibility;
    }
}
