/*
 * Holds one boolean, and the Boolean constructor turns null into false.
 */
package app.verify;

public final class OptionalBoolean {
    public final boolean enabled;

    public OptionalBoolean(Boolean bool) {
        this(bool != null ? bool.booleanValue() : false);
    }

    public OptionalBoolean(boolean value) {
        this.enabled = value;
    }
}
