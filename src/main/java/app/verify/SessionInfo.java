package app.verify;

/**
 * The session the client logs belong to; logs wait in the queue until it is set.
 */
public final class SessionInfo {
    public NameValuePair value;
}
