package app.verify;

import android.os.Build;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class for AES encryption.
 */
public final class AesCipher {

    /**
     * Initialization vector.
     */
    public final byte[] iv;

    /**
     * Encryption key.
     */
    public final SecretKeySpec key;

    /**
     * Encryption key byte array.
     */
    public final byte[] keyBytes;

    /**
     * Cipher for decryption.
     */
    public final Cipher decryptCipher;


    /**
     * Cipher for encryption.
     */
    public final Cipher encryptCipher;

    /**
     * constructor.
     */
    public AesCipher() throws CryptoException3 {
        // generates an encryption key.
        String tempKey = UUID.randomUUID().toString();
        // Generates an initialization vector.
        iv = randomIv();
        String algorithm;
        int iterations;
        // Android P and later derive the key with PBKDF2-HMAC-SHA256 at 30000 iterations, and
        // older versions with HMAC-SHA1 at 5000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            algorithm = "PBKDF2WithHmacSHA256";
            iterations = 30000;
        } else {
            algorithm = "PBKDF2WithHmacSHA1";
            iterations = 5000;
        }
        try {
            final SecretKeyFactory factory = SecretKeyFactory.getInstance(algorithm);
            // Eight random salt bytes, new for each instance.
            byte[] salt = new SecureRandom().generateSeed(8);
            // Derives a 256-bit AES key from a random UUID password that is never stored. The key
            // differs per instance and exists only in this object.
            final PBEKeySpec spec = new PBEKeySpec(tempKey.toCharArray(), salt, iterations, 256);
            key = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
            keyBytes = key.getEncoded();
            // Two separate cipher objects, so encryption and decryption do not re-initialize each
            // other.
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            encryptCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | NoSuchPaddingException e) {
            throw new CryptoException3(e);
        }
    }

    /**
     * Generates an initialization vector.
     *
     * @return initialization vector
     */
    public static byte[] randomIv() {
        final SecureRandom s = new SecureRandom();
        // 16 bytes, the AES block size that CBC requires for its IV.
        final byte[] bytes = new byte[16];
        s.nextBytes(bytes);
        return bytes;
    }

    /**
     * Encrypt the byte array.
     *
     * @param rawData byte array to encrypt
     * @return encrypted byte array
     * @throws CryptoException If encryption fails
     */
    public byte[] encrypt(byte[] rawData) throws CryptoException {
        try {
            // Re-initialized on every call with the instance's key and a new IV, so no two
            // messages share one; buildPayload reads iv afterwards and sends it ahead of them.
            new SecureRandom().nextBytes(iv);
            encryptCipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            return encryptCipher.doFinal(rawData);
        } catch (InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            throw new CryptoException(e);
        }
    }

}
