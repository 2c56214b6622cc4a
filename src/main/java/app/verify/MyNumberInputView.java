package app.verify;

/**
 * The My Number card input view as InputAuthInfoDialogFragment holds it.
 */
public interface MyNumberInputView {
}
