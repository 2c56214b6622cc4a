package app.verify;

import app.res.DrawableIds;
import app.res.StringIds;

/**
 * The sub-steps of the residence card number dialog: the two letters, the eight digits and the
 * two letters of a residence card number, then the same for a special permanent resident
 * certificate, then END.
 */
public enum CardInputStep {
    RESIDENCE_CARD_PREFIX(StringIds.chipInputCardPrefixTitle, DrawableIds.chipInputResidenceCardIcon, StringIds.chipInputNext),
    RESIDENCE_CARD_NUMBER(StringIds.chipInputCardNumberTitle, DrawableIds.chipInputResidenceCardIcon, StringIds.chipInputNext),
    RESIDENCE_CARD_SUFFIX(StringIds.chipInputCardSuffixTitle, DrawableIds.chipInputResidenceCardIcon, StringIds.chipInputDone),
    PERMANENT_PREFIX(StringIds.chipInputCardPrefixTitle, DrawableIds.chipInputPermanentIcon, StringIds.chipInputNext),
    PERMANENT_NUMBER(StringIds.chipInputCardNumberTitle, DrawableIds.chipInputPermanentIcon, StringIds.chipInputNext),
    PERMANENT_SUFFIX(StringIds.chipInputCardSuffixTitle, DrawableIds.chipInputPermanentIcon, StringIds.chipInputDone),
    END(0, 0, 0);

    public final int titleResId;
    public final int iconResId;
    public final int buttonTextResId;

    CardInputStep(int titleResId, int iconResId, int buttonTextResId) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.buttonTextResId = buttonTextResId;
    }
}
