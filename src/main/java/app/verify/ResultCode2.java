package app.verify;

/**
 * Immutable wrapper around a single int value.
 */
public final class ResultCode2 {
    public final int value;

    public ResultCode2(int value) {
        this.value = value;
    }
}
