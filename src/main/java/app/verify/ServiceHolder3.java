/*
 * Holds ten references given at construction and lets three TermsOfUsePresenter instances be
 * stored in the UnitTriple. The setters write into that UnitTriple, so any other holder of the
 * same object sees the change.
 */
package app.verify;

public final class ServiceHolder3 {
    public final UnitTriple storage;
    public final SessionRefs network;
    public final ConfigHolder5 session;
    public final TermsInitLoader prefs;
    public final DataHolder clock;
    public final ContactType logger;
    public final TermsTimer timer;
    public final TermsFinisher config;
    public final SessionHolder7 sensor;
    public final ConfigHolder2 tracker;

    /**
     * Parameter names do not match the fields they fill. The order of assignment decides which
     * field gets which value: networkHolder ends up in timer, and sessionHolder7 in tracker.
     */
    public ServiceHolder3(UnitTriple unitTriple, SessionRefs sessionRefs, ConfigHolder5 configHolder5, TermsInitLoader preferenceListener, DataHolder dataHolder, ContactType sessionCallback, TermsTimer networkHolder, TermsFinisher configHolder2, SessionHolder7 sensorHolder, ConfigHolder2 sessionHolder7) {
        this.storage = unitTriple;
        this.network = sessionRefs;
        this.session = configHolder5;
        this.prefs = preferenceListener;
        this.clock = dataHolder;
        this.logger = sessionCallback;
        this.timer = networkHolder;
        this.config = configHolder2;
        this.sensor = sensorHolder;
        this.tracker = sessionHolder7;
    }

    /**
     * Each setter overwrites one slot with no check, so passing null clears that slot.
     */
    public final void setFirst(TermsOfUsePresenter boundingUnitA) {
        this.storage.firstUnit = boundingUnitA;
    }

    public final void setSecond(TermsOfUsePresenter boundingUnitD) {
        this.storage.secondUnit = boundingUnitD;
    }

    public final void setThird(TermsOfUsePresenter boundingUnitC) {
        this.storage.thirdUnit = boundingUnitC;
    }
}
