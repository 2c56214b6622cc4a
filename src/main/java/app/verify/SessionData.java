/*
 * Holds a session id and token, both null until set, a closed flag starting false and a fixed
 * ErrorCode2 parent.
 */
package app.verify;

public final class SessionData {
    public String sessionId;
    public String sessionToken;
    public final ErrorCode2 parent;
    public boolean closed = false;

    public SessionData(final ErrorCode2 parent) {
        this.parent = parent;
    }
}
