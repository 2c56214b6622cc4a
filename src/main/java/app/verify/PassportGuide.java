package app.verify;

import android.view.View;

import app.res.DrawableIds;

/**
 * The passport's three pages on the manual capture screen: the page's frame, the frame once the page is taken (corner mark shown) and the frame without the sample image.
 */
public enum PassportGuide implements SurfaceState {
    PASSPORT_FIRST(DrawableIds.manualFramePassportFirst, View.GONE),
    PASSPORT_FIRST_OK(DrawableIds.manualFramePassportFirstOk, View.VISIBLE),
    PASSPORT_FIRST_NO_IMAGE(DrawableIds.manualFramePassportFirstNoImage, View.GONE),
    PASSPORT_SECOND(DrawableIds.manualFramePassportSecond, View.GONE),
    PASSPORT_SECOND_OK(DrawableIds.manualFramePassportSecondOk, View.VISIBLE),
    PASSPORT_SECOND_NO_IMAGE(DrawableIds.manualFramePassportSecondNoImage, View.GONE),
    PASSPORT_THIRD(DrawableIds.manualFramePassportThird, View.GONE),
    PASSPORT_THIRD_OK(DrawableIds.manualFramePassportThirdOk, View.VISIBLE),
    PASSPORT_THIRD_NO_IMAGE(DrawableIds.manualFramePassportThirdNoImage, View.GONE);

    public final int imageRes;
    public final int cornerVisibility;

    PassportGuide(int imageRes, int cornerVisibility) {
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
