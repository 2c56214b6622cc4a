package app.verify;

/**
 * What a chip read gives the server: the signed body with its hash, signature and signing
 * certificate (toSignedDataJson), and the My Number file with the card's signature over it and
 * the data that verifies that signature (toRawDataJson).
 */
public final class ResultPayload {
    public String body;
    public String hashAlgOid;
    public String expectedHash;
    public String signature;
    public String signingCert;
    public String myNumberRawData;
    public String rawDataSignature;
    public String verifyingParams;

    /** SHA-256, the hash the card library signs with. */
    public static final String SHA256_OID = "2.16.840.1.101.3.4.2.1";

    /**
     * A card read as the server takes it: the signed data with its hash, signature and signing
     * certificate, and what the second credential opened.
     */
    public static ResultPayload of(ChipResult result) {
        ResultPayload payload = new ResultPayload();
        payload.body = result.signedData;
        payload.hashAlgOid = SHA256_OID;
        payload.expectedHash = result.digest;
        payload.signature = result.signature;
        payload.signingCert = result.certificate;
        payload.myNumberRawData = result.myNumberRawData;
        payload.rawDataSignature = result.rawDataSignature;
        payload.verifyingParams = result.verifyingParams;
        return payload;
    }
}
