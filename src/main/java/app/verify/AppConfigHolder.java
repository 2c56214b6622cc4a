/*
 * Holds one AppConfig, set at construction and never replaced.
 */
package app.verify;

public final class AppConfigHolder {

    public final AppConfig config;

    public AppConfigHolder(AppConfig config) {
        this.config = config;
    }
}
