/*
 * Callback that receives a single DialogChoice result through onResult.
 */
package app.verify;

public interface ResultListener4 {

    void onResult(DialogChoice choice);

}
