/*
 * Marker interface with no methods, so any class can implement it.
 */
package app.verify;

public interface Listener {
}
