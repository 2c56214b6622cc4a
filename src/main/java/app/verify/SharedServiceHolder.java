/*
 * Holds one static ApiComponents reference, null until something assigns it.
 */
package app.verify;

public abstract class SharedServiceHolder {
    public static ApiComponents sharedInstance;
}
