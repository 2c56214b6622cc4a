package app.verify;

/**
 * Immutable pair of a created auth session token and device info.
 */
public final class SessionPair3 {
    public final AuthSessionToken authSession;
    public final DeviceInfo deviceInfo;

    public SessionPair3(AuthSessionToken createdAuthSessionToken, DeviceInfo deviceInfo) {
        this.authSession = createdAuthSessionToken;
        this.deviceInfo = deviceInfo;
    }
}
