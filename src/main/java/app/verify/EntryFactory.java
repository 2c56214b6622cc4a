package app.verify;

public abstract class EntryFactory {
    /**
     * Only the source's id is stored in the entry data, not the source itself.
     */
    public static ProgressEntry createEntry(int jobId, long total, long downloaded, long remaining, int priority, EntrySource source) {
        EntryData entryData = new EntryData(total, downloaded, remaining, priority, source.id);
        return new ProgressEntry(jobId, entryData);
    }
}
