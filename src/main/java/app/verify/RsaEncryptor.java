/*
 * Encrypts byte arrays with an RSA public key given as Base64 text. The constructor decodes the
 * key as an X.509 SubjectPublicKeyInfo and builds a PKCS#1 v1.5 cipher in encrypt mode. It keeps
 * that cipher for every encrypt call.
 */
package app.verify;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaEncryptor {
    public final Cipher cipher;

    /**
     * @param pkey 公開鍵
     * @throws ClientCreateException 公開鍵が読み込めなかった場合、Cipherのインスタンスが取得できなかった場合
     */
    public RsaEncryptor(String pkey) throws ClientCreateException {
        // Base64.decode sits outside the try, so malformed Base64 raises IllegalArgumentException
        // rather than ClientCreateException.
        X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(pkey, Base64.DEFAULT));
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(spec);
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | NoSuchPaddingException | InvalidKeyException exception) {
            throw new ClientCreateException(exception);
        }
    }

    /**
     * 引数をRSAで暗号化します。
     *
     * @param data 暗号化する対象のバイト配列
     * @return 暗号化後のバイト配列
     * @throws CryptoException 暗号化に失敗した場合
     */
    @NonNull
    public byte[] encrypt(@NonNull byte[] data) throws CryptoException {
        try {
            // doFinal leaves the cipher ready for the next call. Input is limited to the key
            // length in bytes minus 11, for example 245 bytes for a 2048-bit key, and longer data
            // fails as CryptoException.
            return cipher.doFinal(data);
        } catch (BadPaddingException | IllegalBlockSizeException exception) {
            throw new CryptoException(exception);
        }
    }

}
