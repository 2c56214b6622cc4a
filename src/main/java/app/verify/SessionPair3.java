/*
 * Immutable pair holding a step presenter and an NFC video downloader, with no behaviour of its
 * own.
 */
package app.verify;

public final class SessionPair3 {
    public final StepPresenter authSession;
    public final NfcVideoDownloader deviceInfo;

    public SessionPair3(StepPresenter createdAuthSessionToken, NfcVideoDownloader deviceInfo) {
        this.authSession = createdAuthSessionToken;
        this.deviceInfo = deviceInfo;
    }
}
