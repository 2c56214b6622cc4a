/*
 * Interface with no methods, usable only as a type.
 */
package app.verify;

public interface EmptyCallback { }
