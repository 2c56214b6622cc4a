/*
 * An empty marker interface that declares no methods and adds no behavior of its own.
 */
package app.verify;

public interface CallbackMarker {
}
