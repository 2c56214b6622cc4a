/*
 * Lazily builds one shared ApiExceptionFactory from an applicant-confirm client and several
 * parsers and formatters, and returns it on later calls.
 */
package app.verify;

import android.content.Context;

public abstract class LibraryServices {

    public static ApiExceptionFactory facade;

    public static ApiExceptionFactory getFacade(Context context) {
        if (facade == null) {
            DebugLogger logger = new DebugLogger();

            RequestBuilder threadPool = ThreadPoolProvider.get();
            ApplicantConfirmClient call = new ApplicantConfirmClient(logger, threadPool);
            ScanFormatter formatter = new ScanFormatter();
            MaintenanceParser parser = new MaintenanceParser();
            // Only the application context is passed to the formatter and context provider, so the
            // static facade never keeps the caller's own context alive.
            Context appContext = context.getApplicationContext();
            DateRangeMessageFormatter resources = new DateRangeMessageFormatter(appContext);

            Context ctx = context.getApplicationContext();
            AppContextProvider context2 = new AppContextProvider(ctx);

            ChipResponseParser factory0 = new ChipResponseParser();
            // Built once; later calls ignore their context argument and return this instance.
            facade = new ApiExceptionFactory(call, formatter, parser, resources, context2, factory0);
        }
        return facade;
    }
}
