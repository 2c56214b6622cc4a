/*
 * Empty marker interface; implementing it adds no methods or behaviour.
 */
package app.verify;

public interface ScreenMarker {

}
