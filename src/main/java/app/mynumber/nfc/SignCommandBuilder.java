package app.mynumber.nfc;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the data of PSO COMPUTE DIGITAL SIGNATURE: the DigestInfo (PKCS#1) of the data's digest,
 * which the card pads and signs with its private key.
 */
public final class SignCommandBuilder {

    /** DER of DigestInfo up to the digest octets, per hash algorithm. */
    static final Map<String, String> DIGEST_INFO_PREFIXES = new HashMap<>();

    static {
        DIGEST_INFO_PREFIXES.put("SHA-1", "3021300906052B0E03021A05000414");
        DIGEST_INFO_PREFIXES.put("SHA-256", "3031300D060960864801650304020105000420");
        DIGEST_INFO_PREFIXES.put("SHA-384", "3041300D060960864801650304020205000430");
        DIGEST_INFO_PREFIXES.put("SHA-512", "3051300D060960864801650304020305000440");
    }

    private final String algorithm;
    private final byte[] data;

    public SignCommandBuilder(String algorithm, byte[] data) {
        this.algorithm = algorithm;
        this.data = data;
    }

    public byte[] build() {
        return CardUtils.concat(CardUtils.fromHex(DIGEST_INFO_PREFIXES.get(algorithm)), CardUtils.digest(algorithm, data));
    }
}
