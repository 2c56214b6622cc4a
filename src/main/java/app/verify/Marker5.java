/*
 * Empty marker interface; implementing it only adds a type.
 */
package app.verify;

public interface Marker5 { }
