package app.verify;

import java.util.HashSet;
import java.util.Set;

/**
 * The sides whose capture has been signalled (a short vibration) and not yet moved on: the first
 * frame of an accepted side vibrates and marks it pending, a later frame moves it on and clears it.
 */
public final class SideTracker {
    public final Set<CaptureSide> pendingSides = new HashSet<>();

    public final boolean needsFeedback(CaptureSide side) {
        return !pendingSides.contains(side);
    }

    public final void markFeedbackGiven(CaptureSide side) {
        pendingSides.add(side);
    }

    public final boolean isPending(CaptureSide side) {
        return pendingSides.contains(side);
    }
}
