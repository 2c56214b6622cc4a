package app.cardinfo;

/**
 * Driving licence DF1 EF0007, the signature of the licence data: B1 issuer, B2 signature value,
 * B4 subject key identifier of the signer's key, B5 and B6 the key's validity.
 */
public class PublicKeyInfo {

    private final byte[] issuer;
    private final byte[] signature;
    private final byte[] subjectKeyId;
    private final byte[] notBefore;
    private final byte[] notAfter;

    public PublicKeyInfo(byte[] issuer, byte[] signature, byte[] subjectKeyId, byte[] notBefore, byte[] notAfter) {
        this.issuer = issuer;
        this.signature = signature;
        this.subjectKeyId = subjectKeyId;
        this.notBefore = notBefore;
        this.notAfter = notAfter;
    }

    public byte[] getSubjectKeyId() {
        return subjectKeyId;
    }

    /** The signature value, which the verification service checks with the key named by getSubjectKeyId. */
    public byte[] getPublicKey() {
        return signature;
    }
}
