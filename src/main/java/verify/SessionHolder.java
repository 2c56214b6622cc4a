package verify;

import app.verify.ErrorHandler;

/**
 * The read-position detection screen's session: the state its fragment (app.verify.TlvParser) works
 * on. It outlives a recreation of the screen and is dropped when the activity finishes.
 */
public abstract class SessionHolder {
    public static ErrorHandler instance;
}
