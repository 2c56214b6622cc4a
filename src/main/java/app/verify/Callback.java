/*
 * Marker interface with no methods, usable as a shared type for callbacks.
 */
package app.verify;

public interface Callback {
}
