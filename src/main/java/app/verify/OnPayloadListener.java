package app.verify;

/**
 * Callback that is handed a CallbackForwarder payload.
 */
public interface OnPayloadListener {
    void onPayload(CallbackForwarder callbackForwarder);
}
