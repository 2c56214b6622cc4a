/*
 * A single callback that takes no arguments and returns no result, usable as a lambda.
 */
package app.verify;

public interface SimpleCallback {
    void invoke();
}
