/*
 * Calls the terms API's agreeTerms with the stored code and flags, then passes the outcome to the
 * callback's sink as exactly one success or one error.
 */
package app.verify;

import java.io.IOException;

public final class ResponseHandler implements OnPayloadListener {
    public final ErrorConverter client;
    public final int requestFlags;
    public final int requestCode;

    /**
     * The first int becomes requestCode and the second requestFlags, the same order agreeTerms
     * takes them in.
     */
    public ResponseHandler(ErrorConverter errorConverter, int i, int i2) {
        this.client = errorConverter;
        this.requestCode = i;
        this.requestFlags = i2;
    }

    @Override
    public final void onPayload(CallbackForwarder callback) {
        ErrorResult result;
        // IO, process and network exceptions go to the sink unchanged. A ResponseCodeException is
        // first converted through ErrorConverter, and either kind of failure ends the call without
        // building a response.
        try {
            result = this.client.termsApiClient.agreeTerms(this.requestCode, this.requestFlags);
        } catch (IOException | ProcessException | NetException e) {
            callback.sink.onError(e);
            return;
        } catch (ResponseCodeException apiError) {
            callback.sink.onError(ErrorConverter.convertError(this.client, apiError));
            return;
        }
        this.client.getClass();
        StringHolder content = result.error;
        int code = result.statusCode;
        String message = result.body;
        ApiRequest response = new ApiRequest(content, code, message);
        // 204 responses are accepted without content
        if (code == 204 || StatusMapper.toError(content) != null) {
            callback.sink.onSuccess(response);
        } else {
            // A non-204 response whose content does not parse becomes an ResponseCodeException carrying the
            // response message and code.
            Exception error = ErrorConverter.convertError(this.client, new ResponseCodeException(message, code));
            callback.sink.onError(error);
        }
    }
}
