/*
 * Keeps a LivenessFlowTracker in a final field set once by the constructor.
 */
package app.verify;

public final class ViewModelHolder {

    public final LivenessFlowTracker host;

    public ViewModelHolder(LivenessFlowTracker host) {
        this.host = host;
    }

}
