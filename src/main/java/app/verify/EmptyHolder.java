/*
 * A class with no members, so its instances carry no state.
 */
package app.verify;

public final class EmptyHolder {
}
