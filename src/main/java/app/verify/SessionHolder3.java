/*
 * Static holder for one shared CaptureState, null until something assigns it.
 */
package app.verify;

public abstract class SessionHolder3 {
    public static CaptureState instance;
}
