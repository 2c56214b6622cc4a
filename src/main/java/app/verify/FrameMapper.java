package app.verify;

/**
 * Turns what the card library read into the chip data the SDK sends (SendChipDataTask): a driving
 * licence's files (entries, registered domicile, photo; its number as idNumber), and a residence
 * card's or special permanent resident certificate's card information with the signature file's
 * signature (type 1 residence card, 2 special permanent resident certificate).
 */
public abstract class FrameMapper {
    public static CardData toRequest(app.cardinfo.CardResult licence) {
        return new EntriesCardData(null, null, null, licence.getEntriesRawData(), licence.getDomicileRawData(), licence.getPhotoRawData(),
                null, null, null, null, null, null, null, licence.getCardNumber());
    }

    public static CardData toFrameData(model.CardResult card, int type) {
        // The chip data holds the ResidenceCardType (UNDETECTED, RESIDENCE_CARD, ...) as ordinal + 1.
        return new ResidenceCardData(card.getSignature(), null, null, card.getCardInfoRawData(), 1, type + 1);
    }
}
