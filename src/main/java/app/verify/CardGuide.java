package app.verify;

import android.view.View;

import app.res.DrawableIds;

/**
 * A card's frames on the manual capture screen: the surface (front and back) and the tilted side, each also once taken (corner mark shown), and the frame without the sample image.
 */
public enum CardGuide implements SurfaceState {
    SURFACE(DrawableIds.manualFrameCardSurface, View.GONE),
    SURFACE_OK(DrawableIds.manualFrameCardSurfaceOk, View.VISIBLE),
    DIAGONAL(DrawableIds.manualFrameCardDiagonal, View.GONE),
    DIAGONAL_OK(DrawableIds.manualFrameCardDiagonalOk, View.VISIBLE),
    NO_IMAGE(DrawableIds.manualFrameCardNoImage, View.GONE);

    public final int imageRes;
    public final int cornerVisibility;

    CardGuide(int imageRes, int cornerVisibility) {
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
