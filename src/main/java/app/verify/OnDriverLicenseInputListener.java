package app.verify;

/**
 * What the driving licence PIN view is given to hear of PIN input.
 */
public interface OnDriverLicenseInputListener {
}
