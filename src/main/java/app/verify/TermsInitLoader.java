package app.verify;

/**
 * What the terms fetch needs: the presenter it reports to, the model, the API info, the client
 * and the two schedulers (work, then result).
 */
public final class TermsInitLoader {
    public final UnitTriple listeners;
    public final AppConfig session;
    public final ConfigHolder config;
    public final ErrorConverter converter;
    public final ChipReaderCallback workScheduler;
    public final ChipReaderCallback resultScheduler;

    public TermsInitLoader(UnitTriple listeners, AppConfig session, ConfigHolder config, ErrorConverter converter,
                           ChipReaderCallback workScheduler, ChipReaderCallback resultScheduler) {
        this.listeners = listeners;
        this.session = session;
        this.config = config;
        this.converter = converter;
        this.workScheduler = workScheduler;
        this.resultScheduler = resultScheduler;
    }
}
