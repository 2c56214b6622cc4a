package app.mynumber.nfc;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Residence card secure messaging: two-key triple DES in CBC mode with a zero IV, the retail MAC
 * (ISO/IEC 9797-1 algorithm 3) and ISO padding (80 00 ...).
 */
public abstract class CryptoUtil {

    /** mode 1 encrypts, 2 decrypts; key is the 16-byte K1||K2, data a multiple of 8 bytes. */
    public static byte[] crypt(byte[] data, byte[] key, int mode) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        byte[] k = CardUtils.concat(key, Arrays.copyOf(key, 8));
        Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
        cipher.init(mode == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"), new IvParameterSpec(new byte[8]));
        return cipher.doFinal(data);
    }

    /** The 8-byte retail MAC of data, padded first; key is K1||K2. */
    public static byte[] computeMac(byte[] data, byte[] key) {
        try {
            byte[] padded = pad(data, data.length);
            Cipher des = Cipher.getInstance("DES/CBC/NoPadding");
            des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 8), "DES"), new IvParameterSpec(new byte[8]));
            byte[] chain = des.doFinal(padded);
            byte[] last = Arrays.copyOfRange(chain, chain.length - 8, chain.length);
            Cipher single = Cipher.getInstance("DES/ECB/NoPadding");
            single.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(key, 8, 16), "DES"));
            last = single.doFinal(last);
            single.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 8), "DES"));
            return single.doFinal(last);
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** The first length bytes of data followed by 80 and zeros up to a multiple of 8. */
    public static byte[] pad(byte[] data, int length) {
        byte[] out = Arrays.copyOf(data, (length / 8 + 1) * 8);
        out[length] = (byte) 0x80;
        return out;
    }
}
