package app.verify;

/**
 * Immutable pairing of a result with an integer code.
 */
final public class ResultPair {
    public final ResultData result;
    public final int code;

    public ResultPair(ResultData result, int code) {
        this.result = result;
        this.code = code;
    }
}
