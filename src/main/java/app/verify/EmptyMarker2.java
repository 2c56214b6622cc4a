/*
 * Has no members; implementing it imposes no methods on a class.
 */
package app.verify;

public interface EmptyMarker2 {
}
