/*
 * Marker interface that declares no members.
 */
package app.verify;

public interface ResultMarker2 {
}
