/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package app.verify;

public interface Marker6 {
}
