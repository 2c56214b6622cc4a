package app.verify;

/**
 * The camera preview cannot start: no preview size was chosen yet, or none fits.
 */
public final class PreviewSizeException extends Exception {
}
