/*
 * Declares one callback that receives a MultiWindowState result.
 */
package app.verify;

public interface ResultCallback8 {
    void onResult(MultiWindowState bool);
}
