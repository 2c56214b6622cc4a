package app.verify;

/**
 * Presents a settings source as a SettingsMarker by wrapping it unchanged.
 */
public final class SourceWrapper implements SettingsMarker {
    public final SettingsSource source;

    public SourceWrapper(SettingsSource source) {
        this.source = source;
    }
}
