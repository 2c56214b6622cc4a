/*
 * Callback2 implementation that declares no members of its own.
 */
package app.verify;

public final class EmptyCallback3 implements Callback2 {
}
