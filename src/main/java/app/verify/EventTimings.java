/*
 * Holds one event's clock readings and document type code, plus the highlight, dark and blur
 * quality levels that only result events carry. Every value is fixed at construction. The
 * five-argument constructor delegates to the full one with null for the three levels, so a null
 * level marks an event without them.
 */
package app.verify;

/**
 * The timings of a VerificationEvent, with the image quality levels that the result events carry
 * (EventJsonSerializer writes them only for those).
 */
public final class EventTimings {
    public final long currentTimeMillis;
    public final long elapsedTimeMillis;
    public final long elapsedTimeMillisAfterLastEvent;
    public final int nSeconds;
    public final String resultHighlight;
    public final String resultDark;
    public final String resultBlur;
    public final int idDocType;

    public EventTimings(long currentTimeMillis, long elapsedTimeMillis, long elapsedTimeMillisAfterLastEvent, int nSeconds, int idDocType) {
        // Only the three quality levels default to null; idDocType and the timings pass through
        // unchanged.
        this(currentTimeMillis, elapsedTimeMillis, elapsedTimeMillisAfterLastEvent, nSeconds, null, null, null, idDocType);
    }

    public EventTimings(long currentTimeMillis, long elapsedTimeMillis, long elapsedTimeMillisAfterLastEvent, int nSeconds, String resultHighlight, String resultDark, String resultBlur, int idDocType) {
        this.currentTimeMillis = currentTimeMillis;
        this.elapsedTimeMillis = elapsedTimeMillis;
        this.elapsedTimeMillisAfterLastEvent = elapsedTimeMillisAfterLastEvent;
        this.nSeconds = nSeconds;
        this.resultHighlight = resultHighlight;
        this.resultDark = resultDark;
        this.resultBlur = resultBlur;
        this.idDocType = idDocType;
    }
}
