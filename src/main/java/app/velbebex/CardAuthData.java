package app.velbebex;

import android.content.Intent;

import app.mynumber.cert.CertType;
import app.mynumber.nfc.CardUtils;
import app.mynumber.nfc.NfcUtils;

/**
 * extraA and extraB are always null.
 */
public class CardAuthData extends ResultBase {

    private int resultCode;
    private String message;
    private final String extraA;
    private final String extraB;
    private final CertType certType;

    /**
     * The third argument is the signature, the fourth the certificate and the fifth the signed
     * data. The digest of the signed data, made with the digest algorithm matching algorithm, is
     * set only when algorithm is non-null.
     */
    public CardAuthData(int resultCode, String message, byte[] signatureBytes, byte[] certBytes, byte[] tbsData, String algorithm, CertType certType) {
        super.setSignature(signatureBytes);
        super.setCertificate(certBytes);
        super.setSignedData(tbsData);
        if (algorithm != null) {
            String digestAlg = CardUtils.toDigestAlgorithm(algorithm);
            byte[] digest = CardUtils.digest(digestAlg, tbsData);
            super.setDigest(digest);
        }
        super.setName(algorithm);
        this.resultCode = resultCode;
        this.message = message;
        this.certType = certType;
        extraA = null;
        extraB = null;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getCertType() {
        return certType == null ? null : certType.name();
    }

    public String getExtraA() {
        return extraA;
    }

    public String getExtraB() {
        return extraB;
    }

    public static CardAuthData[] parseFromIntent(Intent data) {
        return NfcUtils.parseCardAuthData(data);
    }
}
