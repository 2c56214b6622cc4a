/*
 * Bundles a session handle, a logger and a scan holder in final fields that the constructor sets
 * once.
 */
package app.verify;

public final class ServiceBundle2 {
    public final SessionHandle session;
    public final Logger logger;
    public final ScanHolder clock;

    public ServiceBundle2(SessionHandle session, Logger logger, ScanHolder clock) {
        this.session = session;
        this.logger = logger;
        this.clock = clock;
    }
}
