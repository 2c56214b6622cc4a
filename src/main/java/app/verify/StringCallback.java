package app.verify;

/**
 * Callback that receives one string result.
 */
public interface StringCallback {
    void onResult(String str);
}
