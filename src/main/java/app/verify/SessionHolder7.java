/*
 * Wraps a single AppConfig in a final field set by the constructor.
 */
package app.verify;

public final class SessionHolder7 {
    public final AppConfig session;

    public SessionHolder7(AppConfig session) {
        this.session = session;
    }
}
