package app.verify;

/**
 * Each holder starts with a fresh TimingRecord, and settings may be replaced later.
 */
public final class ConfigHolder9 {

    public TimingRecord settings;
    public final DocumentSource source;

    public ConfigHolder9(DocumentSource source) {
        this.source = source;
        this.settings = new TimingRecord();
    }
}
