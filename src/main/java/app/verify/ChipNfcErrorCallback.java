package app.verify;

/**
 * The host of a ChipNfcErrorDialogFragment, told when the user asks to read the card again.
 */
public interface ChipNfcErrorCallback {
    void onReset();
}
