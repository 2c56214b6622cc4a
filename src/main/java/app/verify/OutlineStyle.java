/*
 * Two outline styles, each pairing an integer id, 0 or 1, with a drawable resource id from
 * DrawableIds.
 */
package app.verify;

import app.res.DrawableIds;

public enum OutlineStyle {
    STANDARD(0, DrawableIds.standardOutline),
    NO_OUTLINE(1, DrawableIds.noOutline);

    public final int styleId;
    public final int labelRes;

    OutlineStyle(int styleId, int labelRes) {
        this.styleId = styleId;
        this.labelRes = labelRes;
    }
}
