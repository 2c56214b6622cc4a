package app.verify;

/**
 * Drops what a chip flow cached process-wide (ComponentFactory's shared instances and the shared
 * scan state), so the next flow builds them afresh.
 */
public abstract class CacheCleaner {
    public static void clear() {
        SharedTl.instance = null;
        ModelHolderSingleton.instance = null;
        StateBundleHolder.instance = null;
        ResourceSingleton.instance = null;
        QrScannerHolder.instance = null;
        GlobalHolder2.factory = null;
        AppHolder.sharedInstance = null;
        SharedInstanceProvider.instance = null;
        // The he chip screens' flow state and settings (ServiceAssembler), so the next session
        // starts at its first step.
        ProcessorHolder.instance = null;
        SharedState2.instance = null;
    }
}
