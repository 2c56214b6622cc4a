/*
 * Final-field holder that groups an ApiExceptionFactory, a ConfigHolder and a DebugLogger, all set
 * once in the constructor.
 */
package app.verify;

public final class ComponentBundle {
    public final ApiExceptionFactory config;
    public final ConfigHolder tracker;
    public final DebugLogger logger;

    public ComponentBundle(ApiExceptionFactory config, ConfigHolder tracker, DebugLogger logger) {
        this.config = config;
        this.tracker = tracker;
        this.logger = logger;
    }
}
