package app.verify;

/**
 * The he chip engine's one shared input store (SharedState2.instance; ServiceAssembler hands it to
 * the PIN handling as ChipResponseHolder.callback, to Resetter and to VerificationFlow): the card
 * data to send and the birth date input type sent with it (PinInputApplier sets it from the My
 * Number card's era flag).
 */
public final class Settings2 {
    public CardData cardData;
    public int birthDateInputType;
}
