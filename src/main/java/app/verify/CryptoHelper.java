/*
 * Builds and opens encrypted payloads. The data is encrypted with an AesCipher, while that
 * cipher's key and a SHA-512 digest of prefix plus data are each encrypted with an RsaEncryptor.
 * buildPayload returns the IV-prefixed ciphertext together with the encrypted digest, the
 * encrypted key and the prefix. decryptPayload reverses the symmetric part from a Base64 string
 * whose first 16 bytes are the IV. One MessageDigest is created lazily and reused.
 */
package app.verify;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;

public final class CryptoHelper implements CryptoOperations {
    /**
     * Created on the first sha512 call and reset before each use. This state is shared, so one
     * helper must not hash on several threads at once.
     */
    public MessageDigest digest;

    @Override // app.verify.CryptoOperations
    public final AesCipher createParams() throws CryptoException3 {
        return new AesCipher();
    }

    @Override // app.verify.CryptoOperations
    public final PayloadBundle buildPayload(RsaEncryptor rsaEncryptor, AesCipher aesCipher, byte[] data, byte[] prefix) throws ProcessingException2 {
        try {
            // The digest input is the prefix followed by the data: a 4-byte prefix and 10 bytes of
            // data give 14 bytes, hashed to 64 bytes before RSA encryption.
            byte[] combined = new byte[prefix.length + data.length];
            System.arraycopy(prefix, 0, combined, 0, prefix.length);
            System.arraycopy(data, 0, combined, prefix.length, data.length);
            byte[] encryptedDigest = rsaEncryptor.encrypt(sha512(combined));
            byte[] encryptedKey = rsaEncryptor.encrypt(aesCipher.keyBytes);
            byte[] encryptedData = aesCipher.encrypt(data);
            // The output layout is IV then ciphertext, which decryptPayload splits by taking the
            // first 16 bytes as the IV.
            byte[] output = new byte[aesCipher.iv.length + encryptedData.length];
            System.arraycopy(aesCipher.iv, 0, output, 0, aesCipher.iv.length);
            System.arraycopy(encryptedData, 0, output, aesCipher.iv.length, encryptedData.length);
            return new PayloadBundle(output, encryptedDigest, encryptedKey, prefix);
        } catch (AlgorithmUnavailableException | CryptoException e) {
            // Digest and cipher failures both reach callers as a single ProcessingException2.
            throw new ProcessingException2(e);
        }
    }

    @Override // app.verify.CryptoOperations
    public final String encodeKey(RsaEncryptor rsaEncryptor, AesCipher aesCipher) throws CryptoException {
        // Flag 2 is Base64.NO_WRAP, so the encoded key has no line breaks.
        return Base64.encodeToString(rsaEncryptor.encrypt(aesCipher.keyBytes), 2);
    }

    @Override // app.verify.CryptoOperations
    public final byte[] decryptPayload(AesCipher aesCipher, String str) throws CryptoException2 {
        // After NO_WRAP decoding, the first 16 bytes are the IV and the rest the ciphertext. Fewer
        // than 16 decoded bytes make the second copyOfRange throw IllegalArgumentException.
        byte[] decoded = Base64.decode(str.getBytes(), 2);
        byte[] iv = Arrays.copyOfRange(decoded, 0, 16);
        byte[] cipherText = Arrays.copyOfRange(decoded, 16, decoded.length);
        aesCipher.getClass();
        try {
            // Mode 2 is Cipher.DECRYPT_MODE. Initialising again on each call with the decoded IV
            // lets one cipher object decrypt many payloads.
            aesCipher.decryptCipher.init(2, aesCipher.key, new IvParameterSpec(iv));
            return aesCipher.decryptCipher.doFinal(cipherText);
        } catch (InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            throw new CryptoException2(e);
        }
    }

    public final byte[] sha512(byte[] input) throws AlgorithmUnavailableException {
        if (this.digest == null) {
            try {
                this.digest = MessageDigest.getInstance("SHA-512");
            } catch (NoSuchAlgorithmException e) {
                throw new AlgorithmUnavailableException(e);
            }
        }
        // reset clears any earlier partial input, so each call hashes only its own bytes.
        this.digest.reset();
        this.digest.update(input);
        return this.digest.digest();
    }
}
