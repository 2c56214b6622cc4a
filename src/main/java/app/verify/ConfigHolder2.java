/*
 * Wraps one AppConfig reference, fixed at construction.
 */
package app.verify;

public final class ConfigHolder2 {
    public final AppConfig config;

    public ConfigHolder2(AppConfig config) {
        this.config = config;
    }
}
