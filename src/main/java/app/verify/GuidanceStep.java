/*
 * Lists the card-capture guide images for the front, back and diagonal shots, each with a drawable
 * and a button visibility. Each shot has off, on and success states, and the diagonal shot also
 * has an initial state.
 */
package app.verify;

import app.res.DrawableIds;

public enum GuidanceStep {
    /**
     * Only the three SUCCESS steps use 0 (View.VISIBLE); all others use 8 (View.GONE).
     */
    FRONT_OFF(DrawableIds.guideFrontOff, 8),
    FRONT_ON(DrawableIds.guideFrontOn, 8),
    FRONT_SUCCESS(DrawableIds.guideFrontSuccess, 0),
    BACK_OFF(DrawableIds.guideBackOff, 8),
    BACK_ON(DrawableIds.guideBackOn, 8),
    BACK_SUCCESS(DrawableIds.guideBackSuccess, 0),
    DIAGONAL_INIT(DrawableIds.guideDiagonalInit, 8),
    DIAGONAL_OFF(DrawableIds.guideDiagonalOff, 8),
    DIAGONAL_ON(DrawableIds.guideDiagonalOn, 8),
    DIAGONAL_SUCCESS(DrawableIds.guideDiagonalSuccess, 0);

    public final int labelRes;
    public final int visibility;

    GuidanceStep(int titleResId, int buttonVisibility) {
        this.labelRes = titleResId;
        this.visibility = buttonVisibility;
    }
}
