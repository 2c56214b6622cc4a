/*
 * Immutable bundle of a QualityChecker, a TrackerHolder and a StateMachine, all set once in the
 * constructor without null checks.
 */
package app.verify;

public final class ScanComponents {
    public final QualityChecker frameChecker;
    public final TrackerHolder sourceInfo;
    public final StateMachine config;
    public ScanComponents(
            QualityChecker frameChecker, TrackerHolder sourceInfo, StateMachine config) {
        this.frameChecker = frameChecker;
        this.sourceInfo = sourceInfo;
        this.config = config;
    }
}
