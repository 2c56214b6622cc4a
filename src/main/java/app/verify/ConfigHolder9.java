package app.verify;

/**
 * Each holder starts with a fresh TimingRecord, and settings may be replaced later.
 * It is also the auto document capture's frame timer (FrameTimer).
 */
public final class ConfigHolder9 extends FrameTimer {

    public TimingRecord settings;
    public final DocumentSource source;

    public ConfigHolder9(DocumentSource source) {
        super(source);
        this.source = source;
        this.settings = new TimingRecord();
    }
}
