package app.verify;

/**
 * The SDK's debug logger. Its log calls were removed from this build, so the callers only create
 * it and check it is not null. It is also passed around as DebugLogger.
 */
public class DebugLogger {
}
