/*
 * Empty marker interface that declares no methods.
 */
package app.verify;

public interface ChipEventMarker {
}
