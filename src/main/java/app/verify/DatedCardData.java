package app.verify;

/**
 * Holder for verification information with birthday input type.
 */
public final class DatedCardData extends FeatureHolder {

    /**
     * How the birthday is entered (0: none).
     */
    public final int birthDateInputType;

    /**
     * constructor.
     * @param feature Verification information
     * @param birthDateInputType How the birthday is entered.
     */
    public DatedCardData(CardData feature, int birthDateInputType) {
        super(feature);
        // 0 means no birthday input type, and CardJsonSerializer then leaves birthDateInputType
        // out of the body.
        this.birthDateInputType = birthDateInputType;
    }
}
