package model;

/** Residence card DF 4F04 EF0002: the signature (DA) and the signer's certificate (DB). */
public class ChallengeData {

    private final byte[] signature;
    private final byte[] certificate;

    public ChallengeData(byte[] signature, byte[] certificate) {
        this.signature = signature;
        this.certificate = certificate;
    }

    public byte[] getSignature() {
        return signature;
    }

    public byte[] getCertificate() {
        return certificate;
    }
}
