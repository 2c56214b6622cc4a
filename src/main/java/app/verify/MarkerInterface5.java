/*
 * Interface declaring no methods; implementing it adds nothing to satisfy.
 */
package app.verify;

public interface MarkerInterface5 {
}
