/*
 * Immutable pair of a liveness flow tracker and an error reporter, both set at construction.
 */
package app.verify;

public final class ChipSessionHolder {
    public final LivenessFlowTracker repository;
    public final ErrorReporter session;

    public ChipSessionHolder(LivenessFlowTracker livenessFlowTracker, ErrorReporter errorReporter) {
        this.repository = livenessFlowTracker;
        this.session = errorReporter;
    }
}
