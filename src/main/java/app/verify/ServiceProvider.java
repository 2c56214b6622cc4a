/*
 * Lazily creates one shared NfcVideoDownloader on the application context, with a single-thread
 * executor and a FileDownloader. Later calls return that instance and ignore their context.
 */
package app.verify;

import android.content.Context;

import java.util.concurrent.Executors;

public abstract class ServiceProvider {
    public static NfcVideoDownloader instance;

    public static NfcVideoDownloader getInstance(Context context) {
        if(instance == null) {
            Context ctx = context.getApplicationContext();

            NfcVideoDownloader inst = new NfcVideoDownloader(
                    ctx,
                    Executors.newSingleThreadExecutor(),
                    new FileDownloader()
            );
            instance = inst;
        }
        return instance;
    }
}
