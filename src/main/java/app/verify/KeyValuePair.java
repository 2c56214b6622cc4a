/*
 * Holds two final strings, key and value, exactly as given, nulls included.
 */
package app.verify;

/**
 * A pair of strings.
 */
final public class KeyValuePair {
    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
