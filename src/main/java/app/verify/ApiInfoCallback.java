/*
 * Supplies the detector's StringPair config and the store's NameValuePair value as one payload.
 * When both are non-null they reach the sink's success path as an Android Pair; if either is null
 * the sink gets an UnexpectedStateException.
 */
package app.verify;

import android.util.Pair;

public final class ApiInfoCallback implements OnPayloadListener {

    public final FlowContext source;

    public ApiInfoCallback(FlowContext source) {
        this.source = source;
    }

    @Override
    public final void onPayload(CallbackForwarder sink) {
        StringPair pair = source.detector.config;
        NameValuePair token = source.store.value;
        if (pair != null && token != null) {
            sink.sink.onSuccess(Pair.create(pair, token));
        } else {
            Exception error = new UnexpectedStateException();
            sink.sink.onError(error);
        }
    }
}
