/*
 * Empty marker interface that declares no methods of its own.
 */
package app.verify;

public interface CaptureCallbacks {}
