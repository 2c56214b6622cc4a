package app.verify;

/**
 * Mutable holder, so getAuth returns null until auth is assigned.
 */
public final class ConfigStore {
    public SelfieResult auth;

    public final SelfieResult getAuth() {
        return this.auth;
    }
}
