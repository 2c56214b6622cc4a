package app.mynumber.nfc;

import java.util.Arrays;

/**
 * Finds a value in a certificate by the identifier bytes that name it, as an OID's content in an
 * otherName of the subject alternative names: the identifier, then the value's TLV, possibly
 * wrapped in [0].
 */
public abstract class TagSearch {

    /**
     * Returns the value that follows the identifier given as hex (e.g. "2A83088C9B5508050501",
     * the content of OID 1.2.392.200149.8.5.5.1), or an empty array when the certificate does not
     * hold it.
     */
    public static byte[] findTag(String oidHex, byte[] der) {
        byte[] oid = CardUtils.fromHex(oidHex);
        for (int i = 0; i + oid.length <= der.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(der, i, i + oid.length), oid)) {
                int pos = i + oid.length;
                // An explicit [0] wrapper is stepped into; the value is the TLV inside it.
                while (pos < der.length && (der[pos] & 0xE0) == 0xA0) {
                    pos = valueStart(der, pos);
                }
                if (pos >= der.length) {
                    return new byte[0];
                }
                int start = valueStart(der, pos);
                return Arrays.copyOfRange(der, start, start + length(der, pos));
            }
        }
        return new byte[0];
    }

    private static int valueStart(byte[] der, int pos) {
        int first = der[pos + 1] & 0xFF;
        return pos + 2 + (first < 0x80 ? 0 : first & 0x7F);
    }

    private static int length(byte[] der, int pos) {
        int first = der[pos + 1] & 0xFF;
        if (first < 0x80) {
            return first;
        }
        int len = 0;
        for (int i = 0; i < (first & 0x7F); i++) {
            len = (len << 8) | (der[pos + 2 + i] & 0xFF);
        }
        return len;
    }
}
