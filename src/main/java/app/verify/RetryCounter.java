/*
 * A mutable level counter that starts at 1; callers read and change it directly.
 */
package app.verify;

public final class RetryCounter {
    public int level = 1;
}
