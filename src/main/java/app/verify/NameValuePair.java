/*
 * An immutable pair of two strings, set from the constructor in name, value order.
 */
package app.verify;

public final class NameValuePair {
    public final String name;
    public final String value;

    public NameValuePair(String str, String str2) {
        this.name = str;
        this.value = str2;
    }
}
