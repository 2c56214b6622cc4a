/*
 * Mutable holder of one CounterHolder, null until set.
 */
package app.verify;

public final class StateHolder {
	public CounterHolder state;
}
