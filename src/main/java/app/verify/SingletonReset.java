package app.verify;

public abstract class SingletonReset {
    /**
     * Nulls each listed static holder; code still holding a reference keeps the old object.
     */
    public static void clearAll() {
        // SdkFactory.instance = null; // f20: back in once this holder compiles (document/face flows)
        // SharedInstanceHolder2.sharedInstance = null; // f20: back in once this holder compiles (document/face flows)
        SkProvider.instance = null;
        // ConfigHolder7.instance = null; // f20: back in once this holder compiles (document/face flows)
        SharedState.current = null;
        LoaderHolder.instance = null;
        SingletonHolder.instance = null;
        SharedReaderHolder.sharedReader = null;
        // ServiceProvider2.instance = null; // f20: back in once this holder compiles (document/face flows)
        // ServiceHolder6.instance = null; // f20: back in once this holder compiles (document/face flows)
        // StaticRefHolder.shared = null; // f20: back in once this holder compiles (document/face flows)
        // TimeoutHandlerFactory.instance = null; // f20: back in once this holder compiles (document/face flows)
    }
}
