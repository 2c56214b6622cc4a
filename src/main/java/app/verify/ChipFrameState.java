/*
 * Frame guide states for the front, diagonal and back sides, each pairing a drawable resource with
 * a View visibility.
 */
package app.verify;

import android.view.View;

import app.res.DrawableIds;

public enum ChipFrameState {

    /**
     * Only the three SUCCESS states are VISIBLE; every INIT, OFF and ON state is GONE.
     */
    FRONT_OFF(DrawableIds.frontOff, View.GONE),
    FRONT_ON(DrawableIds.frontOn, View.GONE),
    FRONT_SUCCESS(DrawableIds.frontSuccess, View.VISIBLE),

    DIAGONAL_INIT(DrawableIds.diagonalInit, View.GONE),
    DIAGONAL_OFF(DrawableIds.diagonalOff, View.GONE),
    DIAGONAL_ON(DrawableIds.diagonalOn, View.GONE),
    DIAGONAL_SUCCESS(DrawableIds.diagonalSuccess, View.VISIBLE),

    BACK_OFF(DrawableIds.backOff, View.GONE),
    BACK_ON(DrawableIds.backOn, View.GONE),
    BACK_SUCCESS(DrawableIds.backSuccess, View.VISIBLE);

    public final int imageRes;
    public final int visibility;

    private ChipFrameState(int imageRes, int visibility) {
        this.imageRes = imageRes;
        this.visibility = visibility;
    }
}
