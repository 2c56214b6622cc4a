package app.verify;

import android.view.View;

import app.res.DrawableIds;

/**
 * The driver licence's frame images on the auto-capture screen, one for each side (front, back,
 * diagonal) while the card is missing, seen, and taken; the corner mark shows once a side is taken.
 * DocumentFrameUpdater applies them.
 */
public enum DocumentFrameState {
    FRONT_OFF(DrawableIds.driverLicenseFrameFrontOff, View.GONE),
    FRONT_ON(DrawableIds.driverLicenseFrameFrontOn, View.GONE),
    FRONT_SUCCESS(DrawableIds.driverLicenseFrameFrontSuccess, View.VISIBLE),
    BACK_OFF(DrawableIds.driverLicenseFrameBackOff, View.GONE),
    BACK_ON(DrawableIds.driverLicenseFrameBackOn, View.GONE),
    BACK_SUCCESS(DrawableIds.driverLicenseFrameBackSuccess, View.VISIBLE),
    DIAGONAL_OFF(DrawableIds.driverLicenseFrameDiagonalOff, View.GONE),
    DIAGONAL_ON(DrawableIds.driverLicenseFrameDiagonalOn, View.GONE),
    DIAGONAL_SUCCESS(DrawableIds.driverLicenseFrameDiagonalSuccess, View.VISIBLE);

    public final int imageRes;
    public final int visibility;

    DocumentFrameState(int imageRes, int visibility) {
        this.imageRes = imageRes;
        this.visibility = visibility;
    }
}
