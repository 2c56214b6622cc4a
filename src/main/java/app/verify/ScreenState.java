package app.verify;

/**
 * The face screen's state as its presenter reports it; ERROR ends the screen.
 */
public enum ScreenState {
    ERROR
}
