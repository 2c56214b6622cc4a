/*
 * Puts two int-keyed strings into a raw map; equal keys leave only the second value.
 */
package app.mynumber.nfc;

import java.util.HashMap;

public abstract class PairMapUtil {
    public static void putPair(int mainKeyId, HashMap result, String mainValue, int auxKeyId, String auxValue) {
        result.put(mainKeyId, mainValue);
        result.put(auxKeyId, auxValue);
    }
}
