/*
 * Pairs a name string with a value string, both final.
 */
package app.verify;

public final class NameValue {
    public final String name;
    public final String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
