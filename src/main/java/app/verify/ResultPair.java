/*
 * Holds a JpkiStatus together with an int code, both final.
 */
package app.verify;

final public class ResultPair {
    public final JpkiStatus result;
    public final int code;

    public ResultPair(JpkiStatus result, int code) {
        this.result = result;
        this.code = code;
    }
}
