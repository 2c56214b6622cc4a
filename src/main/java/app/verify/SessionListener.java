/*
 * Declares no methods; it serves only as a shared type.
 */
package app.verify;

public interface SessionListener {
}
