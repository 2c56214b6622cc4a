/*
 * Empty marker interface that declares no methods or constants.
 */
package app.verify;

public interface MarkerInterface2 {
}
