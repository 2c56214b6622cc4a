/*
 * Enumerates the card kinds the verification screens can show. Each kind carries title,
 * description, icon and color resource IDs, and MY_NUMBER_CARD is its only constant.
 */
package app.verify;

import app.res.DrawableIds;
import app.res.StringIds;

public enum CardType2 {
    MY_NUMBER_CARD(StringIds.myNumberCardTitle, StringIds.myNumberCardDescription, DrawableIds.myNumberCard, StringIds.myNumberCardColor);

    public final int titleRes;
    public final int descRes;
    public final int iconRes;
    public final int colorRes;

    CardType2(int titleResId, int descResId, int iconResId, int colorResId) {
        this.titleRes = titleResId;
        this.descRes = descResId;
        this.iconRes = iconResId;
        this.colorRes = colorResId;
    }
}
