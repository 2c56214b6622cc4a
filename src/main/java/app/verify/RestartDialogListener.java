package app.verify;

/**
 * The host of a ChipRestartDialog: onRetry tries again after the dialog's error, onCancel gives
 * up.
 */
public interface RestartDialogListener {
    void onRetry(DialogType dialogType);

    void onCancel();
}
