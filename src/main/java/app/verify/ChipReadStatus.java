package app.verify;

import app.res.ColorIds;

/** States of the chip reader. */
public enum ChipReadStatus {

    /** Ready. */
    READY(ColorIds.readyStatus),
    /** Reading in progress. */
    READING(ColorIds.readingStatus),
    /** Success. */
    SUCCESS(ColorIds.successStatus),
    /** failure. */
    FAILURE(ColorIds.failureStatus);

    /** resource ID for this status. */
    public final int messageResId;

    /**
     * Each state maps to exactly one message resource.
     */
    ChipReadStatus(int messageResId) {
        this.messageResId = messageResId;
    }
}
