/*
 * Checks CryptoHelper's payload format by undoing it with standard JCE ciphers. buildPayload wraps
 * the AES key from createParams under the server's RSA public key, and puts a 16-byte IV before
 * the AES/CBC ciphertext of the text. It also RSA-encrypts a SHA-512 digest of the challenge
 * followed by the text, and Base64-encodes the challenge. decryptPayload is then fed a reply laid
 * out the same IV-first way, showing that both directions share the AES key held in the AesCipher.
 */
package app.verify;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The request encryption, opened again with the private half of a key the test makes. */
@RunWith(RobolectricTestRunner.class)
public class CryptoHelperTest {

    @Test
    public void payloadOpensWithTheServerKeyAndAnswersDecryptWithTheSameAesKey() throws Exception {
        // A fresh 2048-bit pair is made for each run; only its public half, X.509-encoded and then
        // Base64 without line breaks, is handed to RsaEncryptor.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair server = generator.generateKeyPair();
        RsaEncryptor rsa = new RsaEncryptor(Base64.encodeToString(server.getPublic().getEncoded(), Base64.NO_WRAP));
        CryptoHelper crypto = new CryptoHelper();
        AesCipher aes = crypto.createParams();
        byte[] text = "{\"name\":\"山田太郎\"}".getBytes(StandardCharsets.UTF_8);
        byte[] challenge = "challenge-1".getBytes(StandardCharsets.UTF_8);

        PayloadBundle payload = crypto.buildPayload(rsa, aes, text, challenge);

        Cipher rsaOpen = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsaOpen.init(Cipher.DECRYPT_MODE, server.getPrivate());
        // The wrapped key opens with PKCS#1 v1.5 padding, so RsaEncryptor must encrypt with that
        // padding; what comes out is the raw AES key.
        byte[] key = rsaOpen.doFinal(Base64.decode(payload.encryptedKey(), Base64.NO_WRAP));
        Cipher aesOpen = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aesOpen.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(Arrays.copyOfRange(payload.data, 0, 16)));
        assertArrayEquals(text, aesOpen.doFinal(Arrays.copyOfRange(payload.data, 16, payload.data.length)));
        // A second message under the same key gets its own IV, and opens with it.
        PayloadBundle again = crypto.buildPayload(rsa, aes, text, challenge);
        assertFalse(Arrays.equals(Arrays.copyOfRange(payload.data, 0, 16), Arrays.copyOfRange(again.data, 0, 16)));
        aesOpen.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOfRange(again.data, 0, 16)));
        assertArrayEquals(text, aesOpen.doFinal(Arrays.copyOfRange(again.data, 16, again.data.length)));

        // The digest covers the challenge bytes first and the text bytes after them; swapping the
        // order would give a different digest.
        byte[] signed = new byte[challenge.length + text.length];
        System.arraycopy(challenge, 0, signed, 0, challenge.length);
        System.arraycopy(text, 0, signed, challenge.length, text.length);
        // The digest is encrypted with the same public key, so the one private key opens both it
        // and the AES key.
        assertArrayEquals(MessageDigest.getInstance("SHA-512").digest(signed),
                rsaOpen.doFinal(Base64.decode(payload.digest(), Base64.NO_WRAP)));
        // The challenge travels as plain Base64, not encrypted.
        assertEquals("challenge-1", new String(Base64.decode(payload.challengeCode(), Base64.NO_WRAP), StandardCharsets.UTF_8));

        // The server answers with IV and ciphertext under the same key.
        Cipher aesSeal = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The reply uses the same wire layout as the request, IV first then ciphertext, which
        // decryptPayload must split at 16 bytes to open.
        byte[] iv = AesCipher.randomIv();
        aesSeal.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] sealed = aesSeal.doFinal("reply".getBytes(StandardCharsets.UTF_8));
        byte[] wire = new byte[16 + sealed.length];
        System.arraycopy(iv, 0, wire, 0, 16);
        System.arraycopy(sealed, 0, wire, 16, sealed.length);
        // decryptPayload takes the Base64 text and returns the plaintext bytes, using the key held
        // in aes.
        assertEquals("reply", new String(crypto.decryptPayload(aes, Base64.encodeToString(wire, Base64.NO_WRAP)), StandardCharsets.UTF_8));
    }
}
