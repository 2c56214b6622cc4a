package app.verify;

/**
 * A width x height grid of numbers in row-major order.
 */
public abstract class NumberBase {
    public final int width;
    public final int height;
    public final Number[] data;

    public NumberBase(int width, int height, Number[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
