/*
 * Empty marker interface; implementing it adds no methods.
 */
package app.verify;

public interface Tag2 {
}
