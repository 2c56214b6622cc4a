/*
 * Process-wide static slot for a ClientLogSender, null until some code assigns it.
 */
package app.verify;

public abstract class SharedHolder2 {
    public static ClientLogSender instance = null;
}
