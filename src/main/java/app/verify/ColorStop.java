/*
 * Pairs a float position with a float array of values; the array is stored as given, not copied.
 */
package app.verify;

public final class ColorStop {
    public static final ColorStopDefaults DEFAULTS = new ColorStopDefaults();
    public final float[] values;
    public final float position;

    public ColorStop(float position, float[] values) {
        this.position = position;
        this.values = values;
    }
}
