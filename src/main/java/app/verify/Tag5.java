/*
 * Empty marker interface that declares no methods, so implementing it adds only a type.
 */
package app.verify;

public interface Tag5 {
}
