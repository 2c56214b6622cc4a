/*
 * Builds one shared ApiClient on the first call and returns that same instance afterwards. Its
 * parts are a new logger, a thread-pool helper, a MyNumber API client and the shared key provider,
 * crypto helper and JSON reader, plus new formatters and a serializer.
 */
package app.verify;

import android.content.Context;

/**
 * Holds and returns the shared {@link ApiClient}.
 */
public abstract class ServiceLocator {

    /**
     * Instance.
     */
    public static ApiClient instance;

    /**
     * @param context context
     * @return shared instance of ApiClient
     */
    public static ApiClient getInstance(Context context) {
        // Once built, later calls skip construction, so the context passed then is ignored.
        if (instance == null) {
            DebugLogger encoder = new DebugLogger();
            RequestBuilder retryHelper = ThreadPoolProvider.get();
            // Each of these three static holders is filled only when empty, so an existing
            // provider, helper or parser is reused.
            if (SharedRefs.apiClient == null) {
                SharedRefs.apiClient = new PublicKeyProvider();
            }
            PublicKeyProvider apiHolder = SharedRefs.apiClient;
            MyNumberApiClient api = new MyNumberApiClient(encoder, retryHelper, apiHolder);
            if (ServiceHolder4.instance == null) {
                ServiceHolder4.instance = new CryptoHelper();
            }
            CryptoHelper security = ServiceHolder4.instance;
            if (ParserHolder.parser == null) {
                ParserHolder.parser = new JsonFieldReader();
            }
            JsonFieldReader jsonParser = ParserHolder.parser;
            ScanFormatter scanUtil = new ScanFormatter();
            MaintenanceParser maintenanceParser = new MaintenanceParser();
            // Passing the application context keeps the cached client from holding the caller's
            // short-lived context.
            DateRangeMessageFormatter errorCodeMessageHelper = new DateRangeMessageFormatter(context.getApplicationContext());
            AppContextProvider contextHolder = new AppContextProvider(context.getApplicationContext());
            JsonSerializer jsonSerializer = new JsonSerializer();
            instance = new ApiClient(api, security, jsonParser, scanUtil, maintenanceParser, errorCodeMessageHelper, contextHolder, jsonSerializer);
        }
        return instance;
    }
}
