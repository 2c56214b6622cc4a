/*
 * Holds one static, mutable LogLevelProvider, null until some code assigns it.
 */
package app.verify;

public abstract class Registry {
    public static LogLevelProvider instance;
}
