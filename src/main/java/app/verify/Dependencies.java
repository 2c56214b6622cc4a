/*
 * Immutable bundle of four collaborators passed together through one constructor: request
 * parameters, a scan status manager, a config holder and a session result holder.
 */
package app.verify;

public final class Dependencies {

    public final ChipRequestParams config;
    public final ScanStatusManager repository;
    public final ConfigHolder gateway;

    public final SessionResultHolder logger;

    public Dependencies(ChipRequestParams config, ScanStatusManager repository, ConfigHolder gateway, SessionResultHolder logger) {
        this.config = config;
        this.repository = repository;
        this.gateway = gateway;
        this.logger = logger;
    }

}
