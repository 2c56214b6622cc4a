/*
 * Empty interface with no methods; implementing it marks a type without adding behavior.
 */
package app.verify;

public interface MarkerInterface {
}
