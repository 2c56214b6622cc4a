/*
 * Immutable result of parsing the signing certificate: a result code and message, plus raw byte
 * fields for the card contents, alternate name forms, sex, birth date, address, attribute group
 * and certificate type. Only two data fields have getters, and each turns bytes into a String and
 * passes null through, so a failed parse yields null results rather than exceptions.
 */
package app.velbebex;

import app.mynumber.cert.CertType;
import app.mynumber.nfc.CardUtils;

/**
 * The fields CertificateParser takes from the signing certificate. With code 0 all groups were
 * found; otherwise every data field is null.
 */
public class CertificateInfo {

    /**
     * Zero means every group was found; with any other code the data fields are null, so check it
     * before using the getters.
     */
    private final int resultCode;
    private final String message;
    private final byte[] cardContents;
    private final byte[] cardContentsWithoutAlternate;
    private final byte[] alternateOfCardContents;
    private final byte[] sex;
    private final byte[] birthDate;
    private final byte[] address;
    private final byte[] alternateName;
    private final byte[] alternateNameWithoutBracket;
    private final byte[] alternateNameBracketed;
    private final byte[] attributes;
    private final boolean hasAlternate;
    private final CertType certType;
    private final byte[] birthDateKind;

    /**
     * Each array reference is stored as given with no copy, so later changes to an array passed in
     * show through the getters.
     */
    public CertificateInfo(int resultCode, String message, byte[] cardContents, byte[] cardContentsWithoutAlternate,
                           byte[] alternateOfCardContents, byte[] sex, byte[] birthDate, byte[] address,
                           byte[] alternateName, byte[] alternateNameWithoutBracket, byte[] alternateNameBracketed,
                           byte[] attributes, boolean hasAlternate, CertType certType, byte[] birthDateKind) {
        this.resultCode = resultCode;
        this.message = message;
        this.cardContents = cardContents;
        this.cardContentsWithoutAlternate = cardContentsWithoutAlternate;
        this.alternateOfCardContents = alternateOfCardContents;
        this.sex = sex;
        this.birthDate = birthDate;
        this.address = address;
        this.alternateName = alternateName;
        this.alternateNameWithoutBracket = alternateNameWithoutBracket;
        this.alternateNameBracketed = alternateNameBracketed;
        this.attributes = attributes;
        this.hasAlternate = hasAlternate;
        this.certType = certType;
        this.birthDateKind = birthDateKind;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    /** The attribute group (1.2.392.200149.8.5.5.6) as Base64: the key combined with hash(tbs). */
    public String getEncodedKey() {
        // The key is Base64-encoded because it is binary, while getDate decodes its bytes as text.
        return attributes == null ? null : CardUtils.toBase64(attributes);
    }

    /** The birth date, the last 8 bytes of its group (yyyyMMdd). */
    public String getDate() {
        return birthDate == null ? null : CardUtils.decodeText(birthDate);
    }
}
