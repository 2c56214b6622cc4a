/*
 * Declares an empty interface with no members.
 */
package app.verify;

public interface Tag3 {
}
