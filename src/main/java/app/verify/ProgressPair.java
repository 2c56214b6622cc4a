/*
 * Pairs a client with a DebugLogger in final fields, stored as given; neither is checked for null.
 */
package app.verify;

import app.velbebex.VelbeBexClient;

public final class ProgressPair {
    public final VelbeBexClient source;
    public final DebugLogger progress;

    public ProgressPair(VelbeBexClient velbeBexClient, DebugLogger currentProgressData2) {
        this.source = velbeBexClient;
        this.progress = currentProgressData2;
    }
}
