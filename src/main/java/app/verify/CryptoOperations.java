package app.verify;

/**
 * The request encryption of the SDK (CryptoHelper): a fresh AES key per request, wrapped with the
 * server's RSA key.
 */
public interface CryptoOperations {
    AesCipher createParams() throws CryptoException3;

    PayloadBundle buildPayload(RsaEncryptor rsaEncryptor, AesCipher aesCipher, byte[] data, byte[] prefix) throws ProcessingException2;

    String encodeKey(RsaEncryptor rsaEncryptor, AesCipher aesCipher) throws CryptoException;

    byte[] decryptPayload(AesCipher aesCipher, String str) throws CryptoException2;
}
