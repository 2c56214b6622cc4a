package app.verify;

/**
 * Gives the terms presenter the shared model.
 */
public final class ConfigHolder5 {
    public final AppConfig holder;

    public ConfigHolder5(AppConfig holder) {
        this.holder = holder;
    }
}
