package app.verify;

import java.util.HashMap;
import java.util.Map;

/**
 * The RSA public key (Base64 X.509) of each eKYC API host, which wraps the AES key of every
 * encrypted request (RsaEncryptor). The SDK knows only the keys listed here; "localhost" is the
 * stand-in server of stubs/servers/stubs/sdkserver, whose private half is stubs/servers/stubs/sdk/server_key.pem.
 */
public final class PublicKeyProvider {
    public static final Map<String, String> KEYS = new HashMap<>();

    static {
        KEYS.put("localhost", "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA8CM2x/wyfuZCKJpxaZCjpU6QmK4sAi0BqANeqk3X2T50DwqOnEbLLyj4Wflr1BA2NR7aq9wLTN79X0NyEmMnvznz43SVUUeJXlwBlyhWw5XA421252oBsCpVu03GzHlzeoB9qZKkqPg2TNKUoy0uJ7584upMb3ujeryRPKxzHfrWxBphxD85qV4MBh3qz/WXbcr1rxap6Zbl5stiNFyTNvrG1jtgPsXUXHa2eWOmA84Puwz5GhoX7NgFr9yWN+2KJmubZ2UYZk688oK8L2ZMM4penHTFmdofJnWVqOEgrjIHCdVQa6g0udUwgP0+qHf3qA2ClXbGwRwklNQ+B5OCzQIDAQAB");
    }

    /**
     * Returns null for a host the SDK has no key for.
     */
    public static String getPublicKey(String host) {
        return KEYS.get(host);
    }
}
