/*
 * Result listener that sets up an ApiExceptionFactory's config with the base URL, a device
 * description and a new HttpClient, then confirms the token and language and reports success to
 * the holder's callback. Each failure type is mapped to its own error: JSON parse errors to
 * WrappedException2, response-code errors through ApiExceptionFactory.toException, and I/O or
 * process errors to WrappedException.
 */
package app.verify;

import java.io.IOException;

public final class HttpRequestTask implements ResultListener7 {
    public final ApiExceptionFactory client;
    public final String url;
    public final String token;
    public final String language;

    public HttpRequestTask(ApiExceptionFactory request, String baseUrl, String token, String language) {
        client = request;
        url = baseUrl;
        this.token = token;
        this.language = language;
    }

    @Override
    public final void onResult(ResultHolder4 holder) {
        try {
            ApiExceptionFactory request = this.client;
            String baseUrl = this.url;
            request.tokenStore.getClass();
            String info = ScanFormatter.describeDevice();
            request.config.accessToken = baseUrl;
            request.config.userAgent = info;
            request.config.apiClient = new HttpClient(baseUrl, request.config.transport);
            this.client.config.confirm(this.token, this.language);
            // onSuccess is reached only when confirm throws none of the caught exceptions.
            holder.result.onSuccess();
        } catch (JsonParseException2 e) {
            holder.result.onError(new WrappedException2(e));
        } catch (ResponseCodeException e2) {
            holder.result.onError(ApiExceptionFactory.toException(this.client, e2));
        } catch (IOException | ProcessException e3) {
            holder.result.onError(new WrappedException(e3));
        }
    }

}
