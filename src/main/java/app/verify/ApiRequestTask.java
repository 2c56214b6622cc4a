/*
 * Fetches the JPKI verification result through the client's session and reports it to the
 * callback's sink. An HTTP code of 200 is passed on as success. Any other code, and any failure in
 * the fetch, goes to the sink as an error instead. Each call ends in exactly one onSuccess or
 * onError.
 */
package app.verify;

import java.io.IOException;

public final class ApiRequestTask implements OnPayloadListener {

    public final ApiClient apiClient;

    public ApiRequestTask(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onPayload(CallbackForwarder callback) {
        Exception errorResult;

        try {
            ApiClient client = apiClient;
            ResultPair result = ApiClient.toOtpResult(client, client.session.fetchJpkiVerification());
            // Only a 200 code counts as success; every other code becomes a ServerLogicException.
            if (result.code == 200) {
                callback.sink.onSuccess(result);
            } else  {
                errorResult = new ServerLogicException();
                callback.sink.onError(errorResult);
            }

            // Returning here stops a second onError call at the end of the method once the sink
            // has been notified.
            return;
        } catch (ResponseCodeException e) {
            // A response-code failure is translated by the client, so the sink gets its mapped
            // exception rather than a generic one.
            errorResult = apiClient.mapException(e);
        } catch (IOException | NetException | ProcessException e) {
            errorResult = new ServerLogicException();
        }

        callback.sink.onError(errorResult);
    }
}
