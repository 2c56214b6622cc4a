package app.cardinfo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.mynumber.nfc.CardUtils;
import app.mynumber.nfc.RomanNumerals;

/**
 * Driving licence DF1 EF0004 (changes of entries): whether it holds entries, its 15 items, and
 * seven fields of up to 8 history entries each, with the alternate forms of the first field.
 */
public class CardTextInfo {

    private final boolean hasEntries;
    private final ArrayList<byte[]> items;
    private final ArrayList<byte[]> field1;
    private final ArrayList<byte[]> field2;
    private final ArrayList<byte[]> field3;
    private final ArrayList<byte[]> field4;
    private final ArrayList<byte[]> field5;
    private final ArrayList<byte[]> field6;
    private final ArrayList<byte[]> field7;
    private final SecurityInfo securityInfo;
    private final ArrayList<Boolean> alternateFlags;
    private final ArrayList<byte[]> alternates;

    public CardTextInfo(boolean hasEntries, ArrayList<byte[]> items, ArrayList<byte[]> field1, ArrayList<byte[]> field2,
                        ArrayList<byte[]> field3, ArrayList<byte[]> field4, ArrayList<byte[]> field5,
                        ArrayList<byte[]> field6, ArrayList<byte[]> field7, SecurityInfo securityInfo,
                        ArrayList<Boolean> alternateFlags, ArrayList<byte[]> alternates) {
        this.hasEntries = hasEntries;
        this.items = items;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
        this.field6 = field6;
        this.field7 = field7;
        this.securityInfo = securityInfo;
        this.alternateFlags = alternateFlags;
        this.alternates = alternates;
    }

    /** The names of the name changes, oldest first. */
    public List<String> getSurnameHistory() {
        return texts(field1);
    }

    /** The latest name change's name, or null. */
    public String getSurname() {
        return last(getSurnameHistory());
    }

    /** The addresses of the address changes, oldest first. */
    public List<String> getAddressHistory() {
        return texts(field3);
    }

    /** The latest address change's address, or null. */
    public String getAddress() {
        return last(getAddressHistory());
    }

    private static String last(List<String> history) {
        return history.isEmpty() ? null : history.get(history.size() - 1);
    }

    // An entry is a 15-byte head (date and code), the JIS X 0208 text and a 10-byte tail.
    private static List<String> texts(ArrayList<byte[]> entries) {
        ArrayList<String> out = new ArrayList<>();
        for (byte[] entry : entries) {
            if (entry != null && entry.length > 25) {
                out.add(jisText(Arrays.copyOfRange(entry, 15, entry.length - 10)));
            }
        }
        return out;
    }

    /** JIS X 0208 text; the Roman numerals of row 13 come from RomanNumerals. */
    static String jisText(byte[] jis) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < jis.length; i += 2) {
            Object roman = RomanNumerals.romanNumerals.get(CardUtils.toHex(Arrays.copyOfRange(jis, i, i + 2)));
            if (roman != null) {
                sb.append(roman);
            } else {
                sb.append(new String(new byte[]{(byte) (jis[i] | 0x80), (byte) (jis[i + 1] | 0x80)}, Charset.forName("EUC-JP")));
            }
        }
        return sb.toString();
    }
}
