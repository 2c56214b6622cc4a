/*
 * Resets the chip session. It installs fresh session state, cancels the download, clears three
 * singletons, the cache and the keychain, and stops processors.
 */
package app.verify;

public final class ResetAction implements ChipStepAction {

    public final ScanStatusManager state;
    public final NfcVideoDownloader environment;

    public ResetAction(ScanStatusManager state, NfcVideoDownloader environment) {
        this.state = state;
        this.environment = environment;
    }

    @Override
    public final void run() {
        // Replacing the holder discards any stored error info together with the old state.
        state.holder = new ChipSessionState();
        environment.cancelDownload();
        ServiceProvider.instance = null;
        SharedTl.instance = null;
        ResourceSingleton.instance = null;

        CacheCleaner.clear();
        NativeKeychainWrapper.reset();
        // Processors are stopped last, with the argument 3.
        ProcessorRegistry.stopProcessors(3);
    }
}
