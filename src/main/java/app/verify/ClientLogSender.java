package app.verify;

import java.io.IOException;

/**
 * Uploads the client log queue to the eKYC API (POST /client_logs) with the session's token.
 */
public final class ClientLogSender {
    public HttpClient apiClient;
    public final DebugLogger dispatcher = new DebugLogger();

    public final void sendClientLog(String session, String token, String userAgent, ClientLogPayload payload) throws ProcessException, IOException {
        apiClient.token = token;
        ScanResultBuilder request = RequestBuilder.buildJsonRequest(ClientLogEndpoint.CLIENT_LOGS,
                apiClient.buildHeaders(userAgent, "1.0.0"), payload.body);
        request.extras = java.util.Collections.singletonList(new QueryParam("session", session));
        HttpResponse response = apiClient.send(request);
        if (!response.isSuccessful()) {
            throw new IOException("client log upload failed: " + response.statusCode);
        }
    }

    /**
     * The endpoint of the upload, in the form of the SDK's other endpoints.
     */
    public enum ClientLogEndpoint implements StatusInfo {
        CLIENT_LOGS;

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public String getLabel() {
            return "/client_logs";
        }

        @Override
        public int getCode() {
            return 1;
        }

        @Override
        public boolean isRequired() {
            return true;
        }
    }
}
