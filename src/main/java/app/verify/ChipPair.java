/*
 * Immutable pair of a StringPair3 and an int.
 */
package app.verify;

public final class ChipPair {
    public final StringPair3 first;
    public final int second;

    public ChipPair(StringPair3 pair, int i10) {
        this.first = pair;
        this.second = i10;
    }
}
