package app.verify;

/**
 * Immutable string wrapper whose toString returns the wrapped value, which may be null.
 */
public final class TextValue {
    public final String value;

    public TextValue(String str) {
        this.value = str;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
