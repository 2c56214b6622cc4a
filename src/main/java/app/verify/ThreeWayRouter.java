/*
 * Holds several RotatableBitmap slots; route copies the bitmap and rotation of second when the
 * flag is true, otherwise of first, into output.
 */
package app.verify;

public final class ThreeWayRouter {
    public final RotatableBitmap first = new RotatableBitmap();
    public final RotatableBitmap second = new RotatableBitmap();
    /**
     * current is the only slot that can be replaced rather than updated in place.
     */
    public RotatableBitmap current = new RotatableBitmap();
    public final RotatableBitmap third = new RotatableBitmap();
    public final RotatableBitmap fourth = new RotatableBitmap();
    public final RotatableBitmap fifth = new RotatableBitmap();
    public final RotatableBitmap output = new RotatableBitmap();

    public final void route(boolean useSecond) {
        RotatableBitmap source = useSecond ? this.second : this.first;
        this.output.setBitmap(source.bitmap, source.rotation);
    }
}
