/*
 * Two PIN input modes, each pairing a card type with a fixed string code.
 */
package app.verify;

public enum PinInputMode {
    MY_NUMBER_CARD_PIN4_CARD_INFO_INPUT_ASSISTANCE(CardType.MY_NUMBER_CARD_PIN4_CARD_INFO_INPUT_ASSISTANCE, "PROMPTED_PII_PIN"),
    MY_NUMBER_CARD_12DIGIT_MY_NUMBER(CardType.MY_NUMBER_CARD_12DIGIT_MY_NUMBER, "MYNUMBER_PIN");

    public final CardType pinType;
    public final String pinCode;

    PinInputMode(CardType cardType, String str) {
        this.pinType = cardType;
        this.pinCode = str;
    }
}
