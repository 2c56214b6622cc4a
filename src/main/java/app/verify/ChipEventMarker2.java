package app.verify;

/**
 * Marker interface.
 */
public interface ChipEventMarker2 {}
