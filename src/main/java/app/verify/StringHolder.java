package app.verify;

/**
 * The error_code of an API error reply; it may be null.
 */
public final class StringHolder {
    public final String code;

    public StringHolder(String code) {
        this.code = code;
    }
}
