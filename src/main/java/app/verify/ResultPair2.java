/*
 * Pairs a UserInfo with a StringPair3; only these two constructor arguments are kept.
 */
package app.verify;

public final class ResultPair2 {
    public ResultPair2(UserInfo first, StringPair3 second, int i, String str) {
        this.first = first;
        this.second = second;
    }

    public final UserInfo first;
    public final StringPair3 second;

}
