package app.verify;

import java.util.EnumSet;
import java.util.Set;

/**
 * The pages of the manual capture whose picture has been taken (pending: the shutter was pressed,
 * the feedback is still due) and those whose feedback was given and whose page may move on
 * (confirmed), as CaptureResultHandler reads them at a page's CARD_STABLE status.
 */
public final class CaptureSides {
    public final Set<CaptureSide> pending = EnumSet.noneOf(CaptureSide.class);
    public final Set<CaptureSide> confirmed = EnumSet.noneOf(CaptureSide.class);

    public final synchronized void markPending(CaptureSide side) {
        pending.add(side);
    }

    public final synchronized boolean isPending(CaptureSide side) {
        return pending.contains(side);
    }

    public final synchronized void markConfirmed(CaptureSide side) {
        pending.remove(side);
        confirmed.add(side);
    }

    public final synchronized boolean isConfirmed(CaptureSide side) {
        return confirmed.contains(side);
    }
}
