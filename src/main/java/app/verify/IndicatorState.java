/*
 * Pairs each front and diagonal indicator state with a drawable resource and a view visibility.
 * Only the two SUCCESS states use VISIBLE; the other five use GONE.
 */
package app.verify;

import android.view.View;

import app.res.DrawableIds;

public enum IndicatorState {
    FRONT_OFF(DrawableIds.drawableL, View.GONE),
    FRONT_ON(DrawableIds.drawableN, View.GONE),
    FRONT_SUCCESS(DrawableIds.drawableM, View.VISIBLE),

    DIAGONAL_INIT(DrawableIds.drawableI , View.GONE),
    DIAGONAL_OFF(DrawableIds.drawableH, View.GONE),
    DIAGONAL_ON(DrawableIds.drawableK, View.GONE),
    DIAGONAL_SUCCESS(DrawableIds.drawableJ, View.VISIBLE);

    public final int drawableRes;
    public final int visibility;

    IndicatorState(int drawableRes, int visibility) {
        this.drawableRes = drawableRes;
        this.visibility = visibility;
    }
}
