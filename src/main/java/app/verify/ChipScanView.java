package app.verify;

/**
 * The screen of a chip identification, as ChipFlowPresenter drives it (ChipReadingFragment).
 */
public interface ChipScanView {
    void bindViews();

    void onSessionChanged(ChipScreen screen, ChipSessionState state);

    void onViewModelChanged(ChipReadingViewModel viewModel);

    void onFragmentManagerReady();

    void onErrorShown(ChipCardErrorCode errorCode);

    void onNameRequested(DialogType dialogType);

    void onConfirmRequested(ErrorType errorType);

    void onMultiWindowUnsupported();

    void onProgressStart();

    void onProgressEnd();

    /** Starts the card reader. */
    void onFirstAction();

    /** Checks NFC before the card is asked for. */
    void onSecondAction();

    void handleRequest(RequestWrapper2 request);

    void onReadingStarted();

    void onQuit();

    void onStop();

    void registerUncaughtHandler();

    void restoreUncaughtHandler();
}
