package app.verify;

/**
 * The he chip screen as its presenter drives it (ChipVerificationFragment, ChipVerificationFragment2):
 * steps, reading dialog, error dialogs, progress, PIN input and the reader. No method has a default.
 */
public interface FaceEventListener {
    void showQuitDialog();

    void connectReader();

    void onProgressFinished();

    void onPinEntered(StatusPair pinInput);

    void checkReader();

    void showChipDialog(DialogType dialog);

    void onDriverLicenseStateChanged(DriverLicenseReadStep step);

    void onMyNumberCardStateChanged(MyNumberReadStep step);

    void onResidenceCardStateChanged(ResidenceCardReadStep step);

    void showStep(ProgressEvent step);

    void onProgressStarted();

    void showErrorDialog(ErrorType error);

    void onReadModeSelected(int mode);

    void showReadingState(ReadStatus state);

    void bindViews();

    void installCrashHandler();

    void dismissReadingDialog();

    void showInfo(ChipCardErrorCode error);

    void restoreExceptionHandler();

    void showMultiWindowWarning();
}
