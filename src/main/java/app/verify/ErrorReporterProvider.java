package app.verify;

/**
 * The SDK's one AnalyticsReporter, created on first use: its log queue is uploaded on its own
 * worker thread with the API info of ConfigHolderProvider.
 */
public abstract class ErrorReporterProvider {
    public static ErrorReporter instance;

    public static ErrorReporter get() {
        if (instance == null) {
            instance = new AnalyticsReporter(new WorkerThread("sdk_log"),
                    new ItemHolder(new ClientLogSender(), new SerializerHolder()), new SessionInfo(),
                    ConfigHolderProvider.getInstance(), new ScanFormatter(),
                    new ResultHolder5(new JsonBodyFactory()), new SerializerHolder(), new ProviderHolder2());
        }
        return instance;
    }
}
