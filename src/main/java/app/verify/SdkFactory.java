package app.verify;

import android.content.Context;

public abstract class SdkFactory {
    public static SdkComponents instance;

    /**
     * Builds the component graph once and caches it. Later calls ignore their context argument.
     */
    public static SdkComponents getInstance(Context context) {
        if (instance == null) {
            DebugLogger requestQueue = new DebugLogger();
            TaskExecutor executor = ThreadPoolProvider.getExecutor();
            // The API client, crypto provider and JSON reader are reused if another caller already
            // set them, so they are shared beyond this instance.
            if (SharedRefs.apiClient == null) {
                SharedRefs.apiClient = new MessageModel();
            }

            MessageModel apiClient = SharedRefs.apiClient;
            DataCoordinator coordinator = new DataCoordinator(requestQueue, executor, apiClient);
            MatrixRotator rotator = new MatrixRotator(context);
            if (ServiceHolder4.instance == null) {
                ServiceHolder4.instance = new CryptoHelper();
            }

            CryptoHelper cryptoFactory = ServiceHolder4.instance;
            if (ParserHolder.parser == null) {
                ParserHolder.parser = new JsonFieldReader();
            }

            JsonFieldReader parser = ParserHolder.parser;
            RetryPolicy dispatcher = new RetryPolicy();
            ResultTracker tracker = new ResultTracker();
            // The formatter and storage get the application context, so they don't hold onto the
            // calling activity.
            Context appContext2 = context.getApplicationContext();
            DateRangeMessageFormatter formatter = new DateRangeMessageFormatter(appContext2);
            Context appContext1 = context.getApplicationContext();
            PreferencesStore storage = new PreferencesStore(appContext1);
            MetricsCollector collector = new MetricsCollector();
            instance = new SdkComponents(coordinator, rotator, cryptoFactory, parser, dispatcher, tracker, formatter, storage, collector);
        }

        return instance;
    }
}
