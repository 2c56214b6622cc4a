package app.verify;

/** The auto capture screen's capture settings (CaptureSettingsProvider holds the one instance). */
public final class CaptureSettings {
}
