package app.verify;

public final class RetryRequest {
    public final ServiceHolder client;
    public final Executor2 successHandler;
    public final Executor2 errorHandler;
    public final ApiClient transport;
    public final ServiceLocator fallback;
    public final ScanStatusManager policy;

    /**
     * Dispatcher2 arguments are stored in Executor2 fields, so Dispatcher2 must be assignable to
     * Executor2.
     */
    public RetryRequest(ServiceHolder client, Dispatcher2 successHandler, Dispatcher2 errorHandler, ApiClient transport, ServiceLocator fallback, ScanStatusManager policy) {
        this.client = client;
        this.successHandler = successHandler;
        this.errorHandler = errorHandler;
        this.transport = transport;
        this.fallback = fallback;
        this.policy = policy;
    }

    public static void runWithRetry(RetryRequest request) {
        ApiClient transport = request.transport;
        Executor2 successHandler = request.successHandler;
        Executor2 errorHandler = request.errorHandler;
        // Throws NullPointerException on a null transport before any task or builder is created.
        transport.getClass();

        ApiRequestTask apiTask = new ApiRequestTask(transport);
        RequestObservable observable = new RequestObservable(apiTask);
        RetryBuilder retryBuilder = observable
                .withSuccess(successHandler)
                .withError(errorHandler);

        retryBuilder.recorder = new RecordingType();
        // Attempt cap 3 and timeout 2000 ms are fixed here, not taken from the request.
        retryBuilder.maxAttempts = 3;
        retryBuilder.timeoutMillis = 2000L;

        retryBuilder.start(new RetryListener(request));
    }

    /**
     * Never returns null: a missing cacheService becomes a new EmptyLifecycleCallbacks.
     */
    public static ActionListener resolveHandler(RetryRequest request) {
        ActionListener cb = request.client.cacheService;
        if (cb == null) {
            cb = new EmptyLifecycleCallbacks();
        }
        return cb;
    }
}
