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
     * The third argument is stored as the certificate and the fourth as the public key. The
     * signature holds a digest of the fifth argument, made with the digest algorithm matching
     * algorithm, and is set only when algorithm is non-null.
     */
    public CardAuthData(int resultCode, String message, byte[] certBytes, byte[] tbsData, byte[] signatureBytes, String algorithm, CertType certType) {
        super.setCertificate(certBytes);
        super.setPublicKey(tbsData);
        if (algorithm != null) {
            String digestAlg = CardUtils.toDigestAlgorithm(algorithm);
            byte[] digest = CardUtils.digest(digestAlg, signatureBytes);
            super.setSignature(digest);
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

    public static CardAuthData[] parseFromIntent(Intent data) {
        return NfcUtils.parseCardAuthData(data);
    }
}
