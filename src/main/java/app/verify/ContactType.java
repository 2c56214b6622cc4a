package app.verify;

/**
 * What sending the agreement needs: the presenter it reports to, the model, the client and the two
 * schedulers (work, then result).
 */
public final class ContactType {
    public final UnitTriple listeners;
    public final AppConfig session;
    public final ErrorConverter converter;
    public final ChipReaderCallback workScheduler;
    public final ChipReaderCallback resultScheduler;

    public ContactType(UnitTriple listeners, AppConfig session, ErrorConverter converter,
                       ChipReaderCallback workScheduler, ChipReaderCallback resultScheduler) {
        this.listeners = listeners;
        this.session = session;
        this.converter = converter;
        this.workScheduler = workScheduler;
        this.resultScheduler = resultScheduler;
    }
}
