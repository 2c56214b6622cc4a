/*
 * Declares a callback that receives either a ResultCode on failure or a ChipSessionState on
 * response.
 */
package app.verify;

public interface ResultCallback3 {
    void onFailure(ResultCode code);

    void onResponse(ChipSessionState state);
}
