package app.verify;

/**
 * The shared default instance that ColorStop.DEFAULTS holds; it carries no state.
 */
public final class ColorStopDefaults {
}
