/*
 * Checks CryptoUtil against independent implementations. computeMac is compared with
 * BouncyCastle's ISO9797Alg3Mac over DES with ISO 7816-4 padding. crypt is checked against its own
 * inverse and against the JDK's single DES in CBC mode with a zero IV.
 */
package app.mynumber.nfc;

import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.macs.ISO9797Alg3Mac;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The residence card's secure-messaging crypto, checked against BouncyCastle's own. */
public class CryptoUtilTest {

    private final SecureRandom random = new SecureRandom();

    @Test
    public void computeMacIsTheRetailMacOverIsoPaddedData() {
        byte[] key = new byte[16];
        random.nextBytes(key);
        // Lengths 0, 7, 8, 32 and 33 cover empty input, less than a block, exactly one block,
        // whole blocks and one byte over, so each padding case is compared.
        for (int length : new int[]{0, 7, 8, 32, 33}) {
            byte[] data = new byte[length];
            random.nextBytes(data);
            ISO9797Alg3Mac reference = new ISO9797Alg3Mac(new DESEngine(), new ISO7816d4Padding());
            reference.init(new KeyParameter(key));
            reference.update(data, 0, data.length);
            byte[] expected = new byte[8];
            reference.doFinal(expected, 0);
            assertArrayEquals(expected, CryptoUtil.computeMac(data, key));
        }
    }

    @Test
    public void cryptIsTwoKeyTripleDesCbcWithAZeroIv() throws Exception {
        byte[] key = new byte[16];
        random.nextBytes(key);
        // Twelve bytes are padded up to the next multiple of eight: 0x80 goes at index 12 and the
        // length becomes 16.
        byte[] data = CryptoUtil.pad("AB12345678CD".getBytes(), 12);
        assertEquals(16, data.length);
        assertEquals((byte) 0x80, data[12]);
        byte[] cipher = CryptoUtil.crypt(data, key, 1);
        assertFalse(java.util.Arrays.equals(data, cipher));
        // Mode 1 encrypts and mode 2 decrypts, so the round trip must give the padded input back.
        assertArrayEquals(data, CryptoUtil.crypt(cipher, key, 2));
        // K1 K2 K1: the same as single DES when both halves are equal.
        byte[] single = new byte[16];
        System.arraycopy(key, 0, single, 0, 8);
        System.arraycopy(key, 0, single, 8, 8);
        javax.crypto.Cipher des = javax.crypto.Cipher.getInstance("DES/CBC/NoPadding");
        des.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, 0, 8, "DES"),
                new javax.crypto.spec.IvParameterSpec(new byte[8]));
        // Matching single DES shows that crypt runs CBC with a zero IV and adds no padding of its
        // own.
        assertArrayEquals(des.doFinal(data), CryptoUtil.crypt(data, single, 1));
    }
}
