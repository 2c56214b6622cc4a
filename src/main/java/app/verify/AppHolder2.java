/*
 * Holds a single process-wide AppComponent in a mutable static field.
 */
package app.verify;

public abstract class AppHolder2 {
    public static AppComponent instance;
}
