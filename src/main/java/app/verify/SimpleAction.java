/*
 * A single action that takes no arguments and returns no result, usable as a lambda.
 */
package app.verify;

public interface SimpleAction {
    void perform();
}
