package app.verify;

/**
 * Data read from a card's chip, as sent to the SDK server: the signature over the raw data and the
 * parameters to verify it. kind tells the card (1 driving licence, 2 My Number card print info,
 * 3 residence card, 4 special permanent resident card); the subclasses carry each card's raw data.
 */
public abstract class CardData {
    public final int kind;
    public final String signature;
    public final String verifyingParams;
    public final byte[] data;
    /** What the he engine falls back to when no card data was read: no kind, no data. */
    public static final CardData EMPTY = new CardData(0, null, null, null) { };

    public CardData(int kind, String signature, String verifyingParams, byte[] data) {
        this.kind = kind;
        this.signature = signature;
        this.verifyingParams = verifyingParams;
        this.data = data;
    }
}
