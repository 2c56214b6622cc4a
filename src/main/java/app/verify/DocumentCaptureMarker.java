/*
 * Interface with no methods; types can only implement it as a marker.
 */
package app.verify;

public interface DocumentCaptureMarker {
}
