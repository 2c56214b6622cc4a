/*
 * An empty marker interface with no methods.
 */
package app.verify;

public interface SettingsMarker {
}
