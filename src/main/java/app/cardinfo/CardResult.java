package app.cardinfo;

/**
 * Result of readDriverLicense: the licence's entries as NfcCardReader parsed them, and the raw
 * buffers of DF1 EF0001, DF1 EF0002 and DF2 EF0001 that the signature covers. Every failure has
 * code and message only.
 */
public class CardResult {

    private final int resultCode;
    private final String message;
    private final CardCertInfo header;
    private final AddressRecord addressRecord;
    private final byte[] domicile;
    private final SecurityInfo securityInfo;
    private final CardTextInfo textInfo;
    private final CardAuthInfo authInfo;
    private final PublicKeyInfo publicKeyInfo;
    private final byte[] photo;
    private final byte[] entriesFile;
    private final byte[] domicileFile;
    private final byte[] photoFile;

    public CardResult(int resultCode, String message, CardCertInfo header, AddressRecord addressRecord, byte[] domicile,
                      SecurityInfo securityInfo, CardTextInfo textInfo, CardAuthInfo authInfo, PublicKeyInfo publicKeyInfo,
                      byte[] photo, byte[] entriesFile, byte[] domicileFile, byte[] photoFile) {
        this.resultCode = resultCode;
        this.message = message;
        this.header = header;
        this.addressRecord = addressRecord;
        this.domicile = domicile;
        this.securityInfo = securityInfo;
        this.textInfo = textInfo;
        this.authInfo = authInfo;
        this.publicKeyInfo = publicKeyInfo;
        this.photo = photo;
        this.entriesFile = entriesFile;
        this.domicileFile = domicileFile;
        this.photoFile = photoFile;
    }

    public int getResultCode() {
        return resultCode;
    }
}
