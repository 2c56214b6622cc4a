/*
 * Immutable holder for one PaintController set at construction.
 */
package app.verify;

public final class ConfigHolder3 {

    public final PaintController config;

    public ConfigHolder3(PaintController config) {
        this.config = config;
    }
}
