/*
 * Empty observer interface declaring no methods, so implementing it requires nothing.
 */
package app.verify;

public interface DocumentObserver {
}
