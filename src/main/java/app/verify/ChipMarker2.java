/*
 * Marker interface with no methods of its own.
 */
package app.verify;

public interface ChipMarker2 {}
