package app.verify;

/**
 * Told when the chip screen has shown a new step.
 */
public interface DriverLicenseViewUpdatedListener {
    void onViewUpdated(DriverLicenseReadStep step);
}
