package app.verify;

/**
 * Logs the start of the terms-of-use screen to the SDK's client log.
 */
public abstract class ChipInitializer {
    public static void initialize() {
        ((AnalyticsReporter) ErrorReporterProvider.get()).logMessage(Prefixes.name(4));
    }
}
