/*
 * Holds what VelbeBexClient.signData returns: a result code and message, the signature data and
 * the parsed signer certificate details. On every failure path signData leaves both of the last
 * two null.
 */
package app.velbebex;

public class CardResult {

    private int resultCode;
    private String message;
    private CardAuthData result;
    private CertificateInfo detail;

    public CardResult(int resultCode, String message, CardAuthData result, CertificateInfo detail) {
        this.resultCode = resultCode;
        this.message = message;
        this.result = result;
        this.detail = detail;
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
}
