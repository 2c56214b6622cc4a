/*
 * Declares a callback with no arguments and no result, run only for its side effects.
 */
package app.verify;

public interface Action {
   void run();
}
