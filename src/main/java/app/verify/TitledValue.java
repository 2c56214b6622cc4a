package app.verify;

/**
 * Immutable pair that accepts null title or value as passed.
 */
public final class TitledValue {

    /**
     * Title.
     */
    public final String title;

    /**
     * Value.
     */
    public final String value;

    /**
     * Constructor.
     *
     * @param title title
     * @param value value
     */
    public TitledValue(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
