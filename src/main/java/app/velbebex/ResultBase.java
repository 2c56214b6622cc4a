/*
 * Base for results that carry a signature, certificate, signed data, digest and an algorithm name,
 * all stored by subclasses through protected setters. Getters turn the stored bytes into strings
 * with CardUtils.decodeString and return null for any field never set. CardAuthData sets the
 * digest only when it is given an algorithm, so getDigest can be null while the other getters
 * return values.
 */
package app.velbebex;

import app.mynumber.nfc.CardUtils;

public abstract class ResultBase {
    private byte[] signature;
    private String name;
    private byte[] certificate;
    private byte[] signedData;
    private byte[] digest;

    private boolean signed = false;
    private boolean verified = false;

    public String getSignature() {
        if (signature == null) {
            return null;
        }
        return CardUtils.decodeString(signature);
    }

    public String getName() {
        if(name == null) {
            return null;
        }
        return name;
    }

    public String getCertificate() {
        if (certificate == null) {
            return null;
        }
        return CardUtils.decodeString(certificate);
    }

    public String getSignedData() {
        if (signedData == null) {
            return null;
        }
        return CardUtils.decodeString(signedData);
    }

    public String getDigest() {
        if (digest == null) {
            return null;
        }
        return CardUtils.decodeString(digest);
    }

    protected void setSignature(byte[] signature) {
        this.signature = signature;
    }

    protected void setName(String name) {
        this.name = name;
    }

    protected void setCertificate(byte[] certificate) {
        this.certificate = certificate;
    }

    protected void setSignedData(byte[] signedData) {
        this.signedData = signedData;
    }

    protected void setDigest(byte[] digest) {
        this.digest = digest;
    }
}
