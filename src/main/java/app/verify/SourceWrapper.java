package app.verify;

/**
 * Holds a TlvParser unchanged in a SettingsMarker implementation.
 */
public final class SourceWrapper implements SettingsMarker {
    public final TlvParser source;

    public SourceWrapper(TlvParser source) {
        this.source = source;
    }
}
