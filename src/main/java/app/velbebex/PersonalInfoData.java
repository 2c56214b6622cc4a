/*
 * Carries the personal-information block of a PersonalInfoResult, storing each field as raw bytes
 * and converting it only when read. Text goes through CardUtils.decodeText, the public key and
 * extra signature become Base64 without line breaks, and partA with partB go through
 * CardDataEncoder.encodeCombined. Each getter returns null when a field it needs is null, so the
 * converters never see null.
 */
package app.velbebex;

import android.util.Base64;

import app.mynumber.nfc.CardDataEncoder;
import app.mynumber.nfc.CardUtils;

public class PersonalInfoData {

    private int resultCode;
    private String message;
    private byte[] textData;
    private byte[] hashData;
    private byte[] signatureData;
    private byte[] certificateData;
    private byte[] cardCertificate;
    private byte[] publicKeyData;
    private byte[] extraSignature;
    private byte[] partA;
    private byte[] partB;

    public PersonalInfoData(int resultCode, String message, byte[] textData, byte[] hashData, byte[] signatureData, byte[] certificateData, byte[] cardCertificate, byte[] publicKeyData, byte[] extraSignature, byte[] partA, byte[] partB) {
        this.resultCode = resultCode;
        this.message = message;
        this.textData = textData;
        this.hashData = hashData;
        this.signatureData = signatureData;
        this.certificateData = certificateData;
        this.cardCertificate = cardCertificate;
        this.publicKeyData = publicKeyData;
        this.extraSignature = extraSignature;
        this.partA = partA;
        this.partB = partB;
    }

    public String getTextData() {
        if (textData == null) {
            return null;
        }
        return CardUtils.decodeText(textData);
    }

    public String getPublicKeyBase64() {
        if (publicKeyData == null) {
            return null;
        }
        return Base64.encodeToString(publicKeyData, Base64.NO_WRAP);
    }

    public String getExtraSignatureBase64() {
        if (extraSignature == null) {
            return null;
        }
        return Base64.encodeToString(extraSignature, Base64.NO_WRAP);
    }

    /**
     * Both parts must be non-null. The combined String is turned into bytes in the platform
     * default charset and then Base64-encoded, so the result is Base64 of that text, not of the
     * raw parts.
     */
    public String getCombinedPartsBase64() {
        if (partA == null) {
            return null;
        }
        if (partB == null) {
            return null;
        }
        String combined = CardDataEncoder.encodeCombined(partA, partB);
        return Base64.encodeToString(combined.getBytes(), Base64.NO_WRAP);
    }
}
