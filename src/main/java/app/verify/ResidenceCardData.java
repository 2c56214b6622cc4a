package app.verify;

/**
 * Special permanent resident card chip data: the card's raw data and its information category and
 * classification codes (no permission fields, unlike the residence card's MultipartRequest).
 */
public final class ResidenceCardData extends CardData {
    public final String rawData;
    public final int infoType;
    public final int type;

    public ResidenceCardData(String signature, String verifyingParams, byte[] data, String rawData, int infoType, int type) {
        super(4, signature, verifyingParams, data);
        this.rawData = rawData;
        this.infoType = infoType;
        this.type = type;
    }
}
