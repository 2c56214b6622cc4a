/*
 * Final class with no members; it defines nothing to call.
 */
package app.verify;

public final class Utils {
}
