package app.verify;

/**
 * Holds ten services; field names differ from the parameter names, so match them by position.
 */
public final class ServiceHolder3 {
    public final UnitTriple storage;
    public final SessionRefs network;
    public final ConfigHolder5 session;
    public final Prefs prefs;
    public final DataHolder clock;
    public final Tracker logger;
    public final NetworkHolder timer;
    public final ConfigHolder2 config;
    public final SensorHolder sensor;
    public final SessionHolder7 tracker;

    public ServiceHolder3(UnitTriple unitTriple, SessionRefs sessionRefs, ConfigHolder5 configHolder5, Prefs preferenceListener, DataHolder dataHolder, Tracker sessionCallback, NetworkHolder networkHolder, ConfigHolder2 configHolder2, SensorHolder sensorHolder, SessionHolder7 sessionHolder7) {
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
     * The three setters write into the storage UnitTriple rather than into this holder.
     */
    public final void setFirst(BoundingUnit boundingUnitA) {
        this.storage.first = boundingUnitA;
    }

    public final void setSecond(BoundingUnit boundingUnitD) {
        this.storage.second = boundingUnitD;
    }

    public final void setThird(BoundingUnit boundingUnitC) {
        this.storage.third = boundingUnitC;
    }
}
