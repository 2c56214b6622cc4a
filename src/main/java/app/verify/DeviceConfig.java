/*
 * Groups a config provider, a state store and an error reporter. At construction it derives a
 * ReadyStateSender cache from the reporter through ChipDispatcherProvider.
 */
package app.verify;

public final class DeviceConfig {
    public final ConfigHolderProvider provider;
    public final VerificationStateHandler2 store;
    public final ErrorReporter logger;
    public final ReadyStateSender cache;

    public DeviceConfig(ConfigHolderProvider provider, VerificationStateHandler2 store, ErrorReporter logger) {
        this.provider = provider;
        this.store = store;
        this.logger = logger;
        this.cache = ChipDispatcherProvider.getHandler(logger);
    }
}
