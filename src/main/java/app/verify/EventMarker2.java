/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package app.verify;

public interface EventMarker2 {
}
