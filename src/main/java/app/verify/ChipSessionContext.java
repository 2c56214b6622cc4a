/*
 * Groups the request builder, debug logger and API client; the constructor takes the logger first.
 */
package app.verify;

public final class ChipSessionContext {

	public final RequestBuilder requestBuilder;
	public final DebugLogger logger;
	public final ApiClient apiClient;

	public ChipSessionContext(DebugLogger logger, RequestBuilder requestBuilder, ApiClient apiClient) {
		this.requestBuilder = requestBuilder;
		this.logger = logger;
		this.apiClient = apiClient;
	}
}
