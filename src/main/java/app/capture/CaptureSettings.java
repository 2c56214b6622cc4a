package app.capture;

/**
 * The error detail a face outcome (app.verify.ImageResult.errorDetail) carries. No caller reads a
 * member of it.
 */
public final class CaptureSettings {
}
