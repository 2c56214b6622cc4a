/*
 * Packs the timing values and source code into EventTimings, then wraps them with jobId in a
 * VerificationEvent.
 */
package app.verify;

public abstract class EntryFactory {
    public static VerificationEvent createEntry(int jobId, long total, long downloaded, long remaining, int priority, EntrySource source) {
        EventTimings entryData = new EventTimings(total, downloaded, remaining, priority, source.code);
        return new VerificationEvent(jobId, entryData);
    }
}
