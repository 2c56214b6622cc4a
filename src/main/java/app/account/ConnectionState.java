/*
 * Lists three connection states, Connected, DisConnected and ERROR, with no data attached.
 */
package app.account;

public enum ConnectionState {
	Connected,
	DisConnected,
	ERROR
}
