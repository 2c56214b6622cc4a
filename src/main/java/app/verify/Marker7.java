/*
 * Marker interface with no methods, implemented by the terms-of-use fragment.
 */
package app.verify;

public interface Marker7 {
}
