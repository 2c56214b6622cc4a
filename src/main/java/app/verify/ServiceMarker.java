/*
 * Marker interface without methods; it only tags the types implementing it.
 */
package app.verify;

public interface ServiceMarker {
}
