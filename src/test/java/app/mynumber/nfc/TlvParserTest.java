/*
 * Feeds hand-built hex to TlvParser.parseTlvSkip and parseTlv and checks which tags end up in the
 * returned map and with what values.
 */
package app.mynumber.nfc;

import java.util.HashMap;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The TLV rules the card files are read by. */
public class TlvParserTest {

    @Test
    public void parseTlvSkipStepsIntoTheWrapperReadsTwoByteTagsAndStopsAtFFFF() {
        // FF20 (long form) wrapping DF22 "abc" and DF23 with a 81-form length; then FF FF and fill.
        byte[] value = new byte[130];
        // DF23's length 81 82 is the one-byte long form: 0x82 is 130, the size of value.
        String hex = "FF2082008A" + "DF2203616263" + "DF238182" + CardUtils.toHex(value) + "FFFF" + "DF2401000000";
        HashMap map = TlvParser.parseTlvSkip(CardUtils.fromHex(hex), TlvTags.SOD_TAGS, true);
        assertEquals(2, map.size());
        assertArrayEquals("abc".getBytes(), (byte[]) map.get("DF22"));
        assertArrayEquals(value, (byte[]) map.get("DF23"));
    }

    @Test
    public void parseTlvSkipStopsAtTheFirstTagNotListed() {
        // DF11 02 3132 is read as "12"; the next byte, 90, starts the status word and is not a
        // listed tag, so parsing ends with one entry.
        HashMap map = TlvParser.parseTlvSkip(CardUtils.fromHex("DF1102313290009000"), TlvTags.CARD_ACCESS_TAGS, false);
        assertEquals("12", new String((byte[]) map.get("DF11")));
        assertEquals(1, map.size());
    }

    @Test
    public void parseTlvReadsOneByteTagsAnd5F40() {
        // 5F40 uses the two-byte long form 82 0003, so three value bytes follow; tag 46 never
        // appears, so it gets no key.
        HashMap map = TlvParser.parseTlv(CardUtils.fromHex("4501AA5F408200030102039000"), new String[]{"45", "46", "5F40"});
        assertArrayEquals(new byte[]{(byte) 0xAA}, (byte[]) map.get("45"));
        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) map.get("5F40"));
        assertFalse(map.containsKey("46"));
    }
}
