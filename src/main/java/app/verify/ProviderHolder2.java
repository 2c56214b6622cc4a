package app.verify;

/**
 * A dependency of AnalyticsReporter whose calls were removed from this build: it is only held.
 */
public final class ProviderHolder2 {
}
