package app.verify;

/** Holds the auto capture screen's one SideTracker. */
public abstract class SensorMonitorProvider {
    public static SideTracker instance;

    public static SideTracker provide() {
        if (instance == null) {
            instance = new SideTracker();
        }
        return instance;
    }
}
