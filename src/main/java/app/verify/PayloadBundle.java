package app.verify;

import android.util.Base64;

/**
 * An encrypted request body from CryptoHelper.buildPayload: the data part, and the three form
 * values sent beside it (hash, oneTimeKey and challengeCode), Base64 without line breaks.
 */
public final class PayloadBundle {
    /** IV followed by the AES ciphertext. */
    public final byte[] data;
    /** SHA-512 of challenge then data, RSA-encrypted. */
    public final byte[] encryptedDigest;
    /** The AES key, RSA-encrypted. */
    public final byte[] encryptedKeyBytes;
    /** The challenge the server sent, in clear. */
    public final byte[] challenge;

    public PayloadBundle(byte[] data, byte[] encryptedDigest, byte[] encryptedKeyBytes, byte[] challenge) {
        this.data = data;
        this.encryptedDigest = encryptedDigest;
        this.encryptedKeyBytes = encryptedKeyBytes;
        this.challenge = challenge;
    }

    public String digest() {
        return Base64.encodeToString(encryptedDigest, Base64.NO_WRAP);
    }

    public String encryptedKey() {
        return Base64.encodeToString(encryptedKeyBytes, Base64.NO_WRAP);
    }

    public String challengeCode() {
        return Base64.encodeToString(challenge, Base64.NO_WRAP);
    }
}
