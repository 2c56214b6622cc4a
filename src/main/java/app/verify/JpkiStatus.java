/*
 * Holds the server's check of one JPKI signature's certificate, unchanged after construction:
 * every field is final and set straight from the constructor's arguments, with no check or
 * conversion.
 */
package app.verify;

/**
 * The server's check of a JPKI signature's certificate: verificationStatus (1 valid, 2 expired)
 * and the certificate's details.
 */
public final class JpkiStatus {
    public final int verificationStatus;
    public final String uid;
    /**
     * The dates stay as the strings the server sent; nothing here parses or compares them.
     */
    public final String asof;
    public final String notBefore;
    public final String notAfter;
    public final String issuerDn;
    public final String signatureId;
    /**
     * Boxed, so unlike verificationStatus it can be null.
     */
    public final Integer revokedReason;

    public JpkiStatus(int verificationStatus, String uid, String asof, String notBefore, String notAfter,
                      String issuerDn, String signatureId, Integer revokedReason) {
        this.verificationStatus = verificationStatus;
        this.uid = uid;
        this.asof = asof;
        this.notBefore = notBefore;
        this.notAfter = notAfter;
        this.issuerDn = issuerDn;
        this.signatureId = signatureId;
        this.revokedReason = revokedReason;
    }
}
