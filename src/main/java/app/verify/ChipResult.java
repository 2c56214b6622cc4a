package app.verify;

/**
 * What ChipReader read from the card: the read method (1 signature, 2 with the 4-digit PIN, 3
 * with the My Number), the challenge signed, the signature, the signing certificate, the signed
 * data and its digest, and for methods 2 and 3 the My Number, its file, the card's signature over
 * it and what verifies that signature.
 */
public final class ChipResult {
    public final int readMethod;
    public final String requestData;
    public final String signature;
    public final String certificate;
    public final String signedData;
    public final String digest;
    public final String myNumber;
    public final String myNumberRawData;
    public final String rawDataSignature;
    public final String verifyingParams;

    public ChipResult(int readMethod, String requestData, String signature, String certificate, String signedData, String digest) {
        this(readMethod, requestData, signature, certificate, signedData, digest, null, null, null, null);
    }

    public ChipResult(int readMethod, String requestData, String signature, String certificate, String signedData, String digest,
                      String myNumber, String myNumberRawData, String rawDataSignature, String verifyingParams) {
        this.readMethod = readMethod;
        this.requestData = requestData;
        this.signature = signature;
        this.certificate = certificate;
        this.signedData = signedData;
        this.digest = digest;
        this.myNumber = myNumber;
        this.myNumberRawData = myNumberRawData;
        this.rawDataSignature = rawDataSignature;
        this.verifyingParams = verifyingParams;
    }
}
