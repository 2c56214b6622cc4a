/*
 * Immutable pair of two strings, first and second, stored exactly as given.
 */
package app.verify;

public final class StringPair3 {
    public final String first;

    public final String second;

    public StringPair3(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
