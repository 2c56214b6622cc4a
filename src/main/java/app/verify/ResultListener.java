/*
 * Callback with one method that receives a ChipResult.
 */
package app.verify;

public interface ResultListener {
    void onResult(ChipResult reading);
}
