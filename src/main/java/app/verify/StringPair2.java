package app.verify;

public final  class StringPair2 {

    public final String key;

    public final String value;

    /**
     * Both values are stored as given. null is not rejected.
     */
    public StringPair2(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
