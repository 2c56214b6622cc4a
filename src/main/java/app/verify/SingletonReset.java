/*
 * Drops the shared static instances listed here by setting each of the twelve fields to null, so
 * later lookups no longer see the old objects.
 */
package app.verify;

public abstract class SingletonReset {
    public static void clearAll() {
        SdkFactory.instance = null;
        SharedInstanceHolder2.sharedInstance = null;
        SkProvider.instance = null;
        ConfigHolder7.instance = null;
        SharedState.current = null;
        LoaderHolder.instance = null;
        SingletonHolder.instance = null;
        SharedReaderHolder.sharedReader = null;
        CardImageAnalyzerProvider.instance = null;
        ServiceHolder6.instance = null;
        StaticRefHolder.shared = null;
        ChipDispatcherProvider.handler = null;
    }
}
