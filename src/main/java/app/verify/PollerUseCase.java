package app.verify;

/**
 * The face session's poller use case (part of the presenter's CallerKind).
 */
public final class PollerUseCase {
    public final ScanPoller2 poller;

    public PollerUseCase(ScanPoller2 poller) {
        this.poller = poller;
    }
}
