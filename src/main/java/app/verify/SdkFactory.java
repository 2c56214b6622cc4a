/*
 * Lazily builds one ServiceRequests shared by every caller, wiring a data coordinator, an image
 * converter, a crypto helper, a JSON reader, formatters and a serializer. The crypto helper, JSON
 * reader and public key provider come from their own static holders, so they are shared with any
 * other code that reads those holders.
 */
package app.verify;

import android.content.Context;

public abstract class SdkFactory {
    public static ServiceRequests instance;

    public static ServiceRequests getInstance(Context context) {
        if (instance == null) {
            DebugLogger requestQueue = new DebugLogger();
            RequestBuilder executor = ThreadPoolProvider.get();
            if (SharedRefs.apiClient == null) {
                SharedRefs.apiClient = new PublicKeyProvider();
            }

            PublicKeyProvider apiClient = SharedRefs.apiClient;
            DataCoordinator coordinator = new DataCoordinator(requestQueue, executor, apiClient);
            BitmapImageConverter rotator = new BitmapImageConverter(context);
            if (ServiceHolder4.instance == null) {
                ServiceHolder4.instance = new CryptoHelper();
            }

            CryptoHelper cryptoFactory = ServiceHolder4.instance;
            if (ParserHolder.parser == null) {
                ParserHolder.parser = new JsonFieldReader();
            }

            JsonFieldReader parser = ParserHolder.parser;
            ScanFormatter dispatcher = new ScanFormatter();
            MaintenanceParser tracker = new MaintenanceParser();
            // The application context goes to the formatter and storage, so the singleton does not
            // keep the caller's activity alive.
            Context appContext2 = context.getApplicationContext();
            DateRangeMessageFormatter formatter = new DateRangeMessageFormatter(appContext2);
            Context appContext1 = context.getApplicationContext();
            AppContextProvider storage = new AppContextProvider(appContext1);
            CardJsonSerializer collector = new CardJsonSerializer();
            instance = new ServiceRequests(coordinator, rotator, cryptoFactory, parser, dispatcher, tracker, formatter, storage, collector);
        }

        // Later calls ignore their context argument and return the first instance.
        return instance;
    }
}
