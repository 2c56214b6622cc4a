/*
 * Marker interface with no methods, so it only tags implementing types.
 */
package app.verify;

public interface ModuleMarker {
}
