package model;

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
}
