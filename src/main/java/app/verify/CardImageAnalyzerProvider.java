/*
 * Builds one process-wide CardImageAnalyzer lazily on first request and returns the cached
 * instance after that. The analyzer wires a shared TfliteCardDetector together with freshly
 * created helper objects.
 */
package app.verify;

import android.content.Context;

public abstract class CardImageAnalyzerProvider {
    public static CardImageAnalyzer instance;

    public static CardImageAnalyzer getInstance(Context context) {
        if (CardImageAnalyzerProvider.instance == null) {
            final TfliteCardDetector store;
            // The detector is created under SharedStore's lock, or reused if one already exists
            // there.
            synchronized (SharedStore.lock) {
                if (SharedStore.currentStore == null) {
                    SharedStore.currentStore = new TfliteCardDetector(context);
                }
                store = SharedStore.currentStore;
            }
            final Utils randUtils = new Utils();
            final ServiceFactory resUtils = new ServiceFactory();
            final BitmapImageConverter util = new BitmapImageConverter(context);
            // Called only for its side effect; the returned instance is discarded.
            AnalyzerRuntime.getInstance();
            final DebugLogger queue = new DebugLogger();
            CardImageAnalyzerProvider.instance = new CardImageAnalyzer(store, randUtils, resUtils, util, queue);
        }
        return CardImageAnalyzerProvider.instance;
    }
}
