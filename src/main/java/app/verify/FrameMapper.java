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
        // A residence card also gives its permission fields (DF2 EF0002-EF0004), which only the
        // MultipartRequest form carries to residence_card_ic.
        if (type == 1) {
            return new MultipartRequest(card.getCardInfoRawData(), card.getSignature(), null, card.getComprehensivePermission(),
                    card.getIndividualPermission(), card.getUpdateStatus(), 1, type + 1, null, null);
        }
        // The chip data holds the ResidenceCardType (UNDETECTED, RESIDENCE_CARD, ...) as ordinal + 1.
        return new ResidenceCardData(card.getSignature(), null, null, card.getCardInfoRawData(), 1, type + 1);
    }
}
