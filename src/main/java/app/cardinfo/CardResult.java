package app.cardinfo;

import app.mynumber.nfc.CardUtils;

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

    public CardCertInfo getHeader() {
        return header;
    }

    public AddressRecord getAddressRecord() {
        return addressRecord;
    }

    public CardTextInfo getTextInfo() {
        return textInfo;
    }

    /** The licence number (entry 21). */
    public String getCardNumber() {
        return addressRecord == null ? null : CardUtils.decodeText(addressRecord.licenceNumber);
    }

    /** The birth date (entry 16). */
    public String getBirthDate() {
        return addressRecord == null ? null : CardUtils.decodeText(addressRecord.birthDate);
    }

    /** The photo (DF2) as Base64. */
    public String getPhoto() {
        return photo == null ? null : CardUtils.decodeString(photo);
    }

    // The raw files as Base64, as the SDK sends them to its server (the he chip screens).
    /** DF1 EF0001 (the entries), as Base64. */
    public String getEntriesRawData() {
        return entriesFile == null ? null : CardUtils.decodeString(entriesFile);
    }

    /** DF1 EF0002 (the registered domicile), as Base64. */
    public String getDomicileRawData() {
        return domicileFile == null ? null : CardUtils.decodeString(domicileFile);
    }

    /** DF2 EF0001 (the photo file), as Base64. */
    public String getPhotoRawData() {
        return photoFile == null ? null : CardUtils.decodeString(photoFile);
    }
}
