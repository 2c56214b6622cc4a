package app.verify;

/**
 * What a QR scan is for: the My Number (12 digits), briefed as the My Number card.
 */
public enum QrCodeType {
    MY_NUMBER(CardType2.MY_NUMBER_CARD);

    public final CardType2 cardType;

    QrCodeType(CardType2 cardType) {
        this.cardType = cardType;
    }
}
