/*
 * Three facing values in ordinal order FRONT, BACK, DIAGONAL, which differs from the order in
 * CaptureSide.
 */
package app.verify;

public enum LensFacing {
    FRONT,
    BACK,
    DIAGONAL
}
