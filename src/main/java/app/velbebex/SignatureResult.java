/*
 * Holds what readPromptedPii returns: the signature data, the certificate details and a
 * CardHashes. Those CardHashes getters derive hash and encoded strings from the byte arrays it was
 * built with, returning null where its inputs are missing or empty.
 */
package app.velbebex;

/**
 * Result of readPromptedPii. The 12501 and 99999 results built in VelbeBexClient carry null
 * result, detail and extra; other results come from CardSignatureService.
 */
public class SignatureResult {

    private int resultCode;
    private String message;
    private CardAuthData result;
    private CertificateInfo detail;
    /**
     * Each CardHashes getter checks its own inputs, so some may return strings while others return
     * null on the same object.
     */
    private CardHashes extra;

    public SignatureResult(int resultCode, String message, CardAuthData result, CertificateInfo detail, CardHashes extra) {
        this.resultCode = resultCode;
        this.message = message;
        this.result = result;
        this.detail = detail;
        this.extra = extra;
    }

    public int getResultCode() {
        return resultCode;
    }

    public CardAuthData getResult() {
        if (result == null) {
            return null;
        }
        return result;
    }

    public CertificateInfo getDetail() {
        if (detail == null) {
            return null;
        }
        return detail;
    }

    public CardHashes getExtra() {
        if (extra == null) {
            return null;
        }
        return extra;
    }
}
