/*
 * Holds one ScanStatusManager reference, fixed at construction.
 */
package app.verify;

public final class StateHolder5 {
    public final ScanStatusManager holder;

    public StateHolder5(ScanStatusManager cardFlow) {
        this.holder = cardFlow;
    }
}
