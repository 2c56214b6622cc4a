/*
 * Holds the collaborators for one API call and starts that call as a retried observable whose
 * result reaches a RetryListener built from the same request.
 */
package app.verify;

import java.util.Objects;

public final class RetryRequest {
    public final ServiceHolder client;
    public final SchedulerProvider successHandler;
    public final SchedulerProvider errorHandler;
    public final ApiClient transport;
    public final ChipStateHolder fallback;
    public final ScanStatusManager policy;

    /**
     * The check of the signature runs on successHandler and its result arrives on errorHandler.
     */
    public RetryRequest(ServiceHolder client, SchedulerProvider successHandler, SchedulerProvider errorHandler, ApiClient transport, ChipStateHolder fallback, ScanStatusManager policy) {
        this.client = client;
        this.successHandler = successHandler;
        this.errorHandler = errorHandler;
        this.transport = transport;
        this.fallback = fallback;
        this.policy = policy;
    }

    public static void runWithRetry(RetryRequest request) {
        ApiClient transport = request.transport;
        SchedulerProvider successHandler = request.successHandler;
        SchedulerProvider errorHandler = request.errorHandler;
        // Throws NullPointerException at once when transport is null, before any task is built.
        transport.getClass();

        ApiRequestTask apiTask = new ApiRequestTask(transport);
        RequestObservable observable = new RequestObservable(apiTask);
        // Errors are turned into strings, so a null error becomes the text "null"; the observable
        // is given three retries and a 2000 ms timeout.
        observable.errorHandler = error -> Objects.toString(error);
        observable.retryCount = 3;
        observable.timeoutMillis = 2000L;

        observable.subscribeOn(successHandler).observeOn(errorHandler).subscribe(new RetryListener(request));
    }

    public static ActionListener resolveHandler(RetryRequest request) {
        // Falls back to a new EmptyLifecycleCallbacks when cacheService is null, so callers never
        // receive null.
        ActionListener cb = request.client.cacheService;
        if (cb == null) {
            cb = new EmptyLifecycleCallbacks();
        }
        return cb;
    }
}
