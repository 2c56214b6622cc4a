/*
 * Pairs a RemoteApi step with a mutable attempt count that starts at 1.
 */
package app.verify;

public final class AttemptTracker {
    public int attempt = 1;
    public final RemoteApi step;

    public AttemptTracker(RemoteApi step2) {
        this.step = step2;
    }
}
