/*
 * A mutable int counter that starts at zero; callers read and change count directly.
 */
package app.verify;

public final class CounterHolder {
    public int count = 0;
}
