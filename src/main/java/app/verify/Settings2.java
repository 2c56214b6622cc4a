package app.verify;

/**
 * The he chip engine's one shared input store (SharedState2.instance; ServiceAssembler hands it to
 * the PIN handling as ChipResponseHolder.callback and to VerificationFlow): the card data to send,
 * the birth date input type sent with it, and the My Number card PIN mode.
 */
public final class Settings2 {
    public CardData cardData;
    public int birthDateInputType;
    public int pinMode;
}
