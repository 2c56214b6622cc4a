/*
 * Holds x and y, given as Double but stored in Object-typed final fields.
 */
package app.verify;

public final class Coordinates {
    public final Object x;

    public final Object y;

    public Coordinates(Double x, Double y) {
        this.x = x;
        this.y = y;
    }
}
