/*
 * Single-method callback that takes a Throwable; it can be written as a lambda.
 */
package app.verify;

public interface ErrorListener {

    void onError(Throwable error);

}
