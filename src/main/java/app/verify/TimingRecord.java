/*
 * Mutable timing sample; numbers start at zero and the tag starts null.
 */
package app.verify;

public final class TimingRecord {
    public long startMillis = 0;
    public long endMillis = 0;
    public String tag = null;
    public long durationMillis = 0;
    public long count = 0;
}
