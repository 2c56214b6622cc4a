/*
 * Single-method callback that receives each ProgressEvent to dispatch.
 */
package app.verify;

public interface ResultCallback5 {
    void dispatch(ProgressEvent event);
}
