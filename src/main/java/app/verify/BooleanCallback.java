/*
 * Callback interface with one method that receives a boolean result flag.
 */
package app.verify;

public interface BooleanCallback {
    void onResult(boolean ok);
}
