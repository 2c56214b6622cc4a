/*
 * Single-method callback that signals completion without passing any result value.
 */
package app.verify;

public interface Callback3 {
    void onComplete();
}
