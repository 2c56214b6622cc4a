package app.verify;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Runs the terms fetch on the shared client and reports exactly one outcome to the sink.
 */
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
            String clientId = request.clientId;
            String key = request.key;
            String nonce = ScanFormatter.createSessionId();
            // Credentials and a fresh nonce are written onto the shared client before each fetch,
            // replacing earlier ones.
            repository.client.credentials = new Credentials(clientId, key, repository.client.config);
            repository.client.nonce = nonce;
        } catch (CredentialException e) {
            callback.sink.onError(e);
            return;
        }
        ApiResult apiResult;
        try {
            apiResult = repository.client.fetchTerms();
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
        TermsResult item = new TermsResult(apiResult.data, apiResult.params, statusCode, responseBody);
        // A non-200 response whose params contain a recognised error still counts as success and
        // is delivered as data.
        if (statusCode == HttpURLConnection.HTTP_OK || HeaderParser.findError(apiResult.params) != null) {
            callback.sink.onSuccess(item);
        }
        else {
            Exception error = ErrorConverter.convertError(repository, new ResponseCodeException(responseBody, statusCode));
            callback.sink.onError(error);
        }
    }
}
