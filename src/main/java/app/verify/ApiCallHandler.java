/*
 * Handles one payload request. It installs a new HttpClient, built from the request's two strings,
 * on the repository's shared terms client, together with a fresh session id, then fetches the
 * terms and reports through callback.sink. A null request or a failure while setting up the client
 * ends with onError. A ResponseCodeException is passed through ErrorConverter.convertError first,
 * while other fetch failures are forwarded unchanged.
 */
package app.verify;

import java.io.IOException;
import java.net.HttpURLConnection;

public final class ApiCallHandler implements OnPayloadListener {
    public final ErrorConverter repository;
    public final StringPair request;

    public ApiCallHandler(ErrorConverter repository, StringPair request) {
        this.repository = repository;
        this.request = request;
    }

    @Override
    public final void onPayload(CallbackForwarder callback) {
        if (request == null) {
            callback.sink.onError(new NullRequestException());
            return;
        }
        try {
            String clientId = request.firstValue;
            String key = request.secondValue;
            String nonce = ScanFormatter.createSessionId();
            // Both assignments change the shared termsApiClient before fetchTerms runs on it.
            repository.termsApiClient.apiClient = new HttpClient(clientId, key, repository.termsApiClient.transport);
            repository.termsApiClient.clientId = nonce;
        } catch (JsonParseException2 e) {
            callback.sink.onError(e);
            return;
        }
        ChipReadKeys apiResult;
        try {
            apiResult = repository.termsApiClient.fetchTerms();
        } catch (IOException
                | ProcessException
                | NetException e) {
            callback.sink.onError(e);
            return;
        } catch (ResponseCodeException g4) {
            Exception error = ErrorConverter.convertError(repository, g4);
            callback.sink.onError(error);
            return;
        }

        int statusCode = apiResult.statusCode;
        String responseBody = apiResult.responseBody;
        ChipReadKeys item = new ChipReadKeys(apiResult.cryptoKey, apiResult.cardSession, statusCode, responseBody);
        // Success needs HTTP 200 or a card session that StatusMapper recognises; for example, a
        // 403 with a mapped session is still delivered. Otherwise the status and body become a
        // converted error.
        if (statusCode == HttpURLConnection.HTTP_OK || StatusMapper.toError(apiResult.cardSession) != null) {
            callback.sink.onSuccess(item);
        }
        else {
            Exception error = ErrorConverter.convertError(repository, new ResponseCodeException(responseBody, statusCode));
            callback.sink.onError(error);
        }
    }
}
