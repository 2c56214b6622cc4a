/*
 * Declares no methods; implementing it only marks a type.
 */
package app.verify;

public interface EmptyMarker3 {

}
