/*
 * Callback interface that receives a single ResultCode through onResult.
 */
package app.verify;

public interface ResultListener5 {
    void onResult(ResultCode result);
}
