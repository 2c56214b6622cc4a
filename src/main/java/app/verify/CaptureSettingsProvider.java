package app.verify;

/** Holds the auto capture screen's one CaptureSettings. */
public abstract class CaptureSettingsProvider {
    public static CaptureSettings instance;

    public static CaptureSettings provide() {
        if (instance == null) {
            instance = new CaptureSettings();
        }
        return instance;
    }
}
