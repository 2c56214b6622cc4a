/*
 * Callback that is passed ProgressEvent values through onState.
 */
package app.verify;

public interface StateListener {

    void onState(final ProgressEvent state);
}
