package app.verify;

/**
 * The sign-only driving licence view's update listener: DriverLicenseUpdater2 reaches the
 * presenter through its fragment when the step changes.
 */
public final class ChipDriverLicenseListener implements ChipReaderListener {
    public final ChipVerificationFragment2 fragment;

    public ChipDriverLicenseListener(ChipVerificationFragment2 fragment) {
        this.fragment = fragment;
    }
}
