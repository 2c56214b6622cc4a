/*
 * Holds a fixed map from four-character hex JIS code strings to one-character Unicode strings, in
 * two runs of twelve entries under the 2D and 2C prefixes. Lookups must match the uppercase keys
 * exactly, and any attempt to modify the map throws UnsupportedOperationException.
 */
package app.mynumber.nfc;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps JIS codes of Roman numerals to Unicode characters.
 *
 */
public abstract class RomanNumerals {

    /*
     * JISコード → ローマ数字(大文字・小文字)
     *
     */
    public static final Map romanNumerals = Collections.unmodifiableMap(
        new HashMap() {{
            put("2D35", "\u2160");
            put("2D36", "\u2161");
            put("2D37", "\u2162");
            put("2D38", "\u2163");
            put("2D39", "\u2164");
            put("2D3A", "\u2165");
            put("2D3B", "\u2166");
            put("2D3C", "\u2167");
            put("2D3D", "\u2168");
            put("2D3E", "\u2169");
            put("2D3F", "\u216a");
            // 2D57 does not follow on from the 2D35 to 2D3F run before it.
            put("2D57", "\u216b");
            put("2C35", "\u2170");
            put("2C36", "\u2171");
            put("2C37", "\u2172");
            put("2C38", "\u2173");
            put("2C39", "\u2174");
            put("2C3A", "\u2175");
            put("2C3B", "\u2176");
            put("2C3C", "\u2177");
            put("2C3D", "\u2178");
            put("2C3E", "\u2179");
            put("2C3F", "\u217a");
            put("2C40", "\u217b");
        }}
    );

}
