package app.verify;

/**
 * The process's page timer of the manual capture screen (TrafficTimer), made on first use.
 */
public abstract class DeviceStates {
    public static TrafficTimer instance;

    public static TrafficTimer get() {
        if (instance == null) {
            instance = new TrafficTimer();
        }
        return instance;
    }
}
