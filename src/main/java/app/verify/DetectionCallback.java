/*
 * Detection callback: one method clears, the other delivers a result code.
 */
package app.verify;

public interface DetectionCallback {
    void onClear();

    void onResult(ResultCode resultCode);
}
