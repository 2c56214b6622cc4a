/*
 * Holds four public long counters for sent and received amounts, all starting at zero.
 */
package app.verify;

public final class TrafficStats {

    public long sent = 0;
    public long received = 0;
    public long sentCount = 0;
    public long receivedCount = 0;

}
