package app.cardinfo;

/** Driving licence MF EF 2F01: spec version (45) and issue/expiry dates (46). */
public class CardCertInfo {

    private final byte[] version;
    private final byte[] dates;

    public CardCertInfo(byte[] version, byte[] dates) {
        this.version = version;
        this.dates = dates;
    }
}
