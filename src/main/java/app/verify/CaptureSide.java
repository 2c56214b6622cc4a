/*
 * Three capture sides in ordinal order: FRONT, DIAGONAL, then BACK.
 */
package app.verify;

public enum CaptureSide {
    FRONT,
    DIAGONAL,
    BACK
}
