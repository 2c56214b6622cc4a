package app.verify;

/**
 * The My Number card types of the chip flows; MyNumberCardType takes its codes from their ordinals.
 */
public abstract class CardTypeCodes {
    public enum TYPE {
        MY_NUMBER_CARD,
        MY_NUMBER_CARD_WITH_MY_NUMBER
    }
}
