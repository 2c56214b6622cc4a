package w0;

/**
 * The error detail a capture outcome (app.verify.CaptureState.errorInfo) carries; it survives the
 * outcome's reset. No caller reads a member of it.
 */
public final class ErrorInfo {
}
