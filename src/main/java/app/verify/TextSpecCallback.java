/*
 * Callback interface that receives a single TextSpec result.
 */
package app.verify;

public interface TextSpecCallback {
    void onResult(TextSpec result);
}
