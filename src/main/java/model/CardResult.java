package model;

import app.mynumber.nfc.CardUtils;

/**
 * Result of readResidenceCard. cardType is EF000A's value (1 for a residence card), photo and
 * cardInfo the decrypted values of EF0005 and EF0006; statusCode tells how the signature file
 * was found (0 signature and certificate, 1 neither, 2 signature only). Failures keep the card
 * type, signature flag and status reached.
 */
public class CardResult {

    private final int resultCode;
    private final String message;
    private final byte[] commonData;
    private final int cardType;
    private final byte[] photo;
    private final byte[] cardInfo;
    private final CardDataSet backData;
    private final byte[] signature;
    private final byte[] assurance;
    private final boolean hasSignature;
    private final ChallengeData signatureFile;
    private final int statusCode;

    public CardResult(int resultCode, String message, byte[] commonData, int cardType, byte[] photo, byte[] cardInfo,
                      CardDataSet backData, byte[] signature, byte[] assurance, boolean hasSignature,
                      ChallengeData signatureFile, int statusCode) {
        this.resultCode = resultCode;
        this.message = message;
        this.commonData = commonData;
        this.cardType = cardType;
        this.photo = photo;
        this.cardInfo = cardInfo;
        this.backData = backData;
        this.signature = signature;
        this.assurance = assurance;
        this.hasSignature = hasSignature;
        this.signatureFile = signatureFile;
        this.statusCode = statusCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    /** EF000A's card type: 1 residence card, 2 special permanent resident certificate. */
    public int getDocumentType() {
        return cardType;
    }

    /** EF0005's image (DF1, read under secure messaging) as Base64. */
    public String getPhoto() {
        return photo == null ? null : CardUtils.decodeString(photo);
    }

    /** The signature (DA) of the signature file as Base64. */
    public String getSignature() {
        return signatureFile == null || signatureFile.getSignature() == null ? null : CardUtils.decodeString(signatureFile.getSignature());
    }

    /** EF0006 (the card's information), as Base64, as the SDK sends it to its server (the he chip screens). */
    public String getCardInfoRawData() {
        return cardInfo == null ? null : CardUtils.decodeString(cardInfo);
    }

    /** A residence card's DF2 EF0002 (D5, the comprehensive permission) as Base64; null for other cards. */
    public String getComprehensivePermission() {
        return signature == null ? null : CardUtils.decodeString(signature);
    }

    /** A residence card's DF2 EF0003 (D6, the individual permission) as Base64; null when empty. */
    public String getIndividualPermission() {
        return assurance == null ? null : CardUtils.decodeString(assurance);
    }

    /** A residence card's DF2 EF0004 (D7): "1" when an application to extend the stay is noted. */
    public boolean getUpdateStatus() {
        return hasSignature;
    }
}
