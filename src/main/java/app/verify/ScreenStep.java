package app.verify;

/**
 * The screens whose start time the step timer keeps.
 */
public enum ScreenStep {
    FACE
}
