/*
 * Callback taking one CaptureAction; implementers decide how to handle it.
 */
package app.verify;

public interface ResultConsumer {
	void accept(CaptureAction action);
}
