/*
 * Holds the mutable state of a chip-reading session: request parameters, two slots of strings
 * tagged with a card type, flags and counters, a pending action, an error and a sub-flow result.
 * getValue and setValue route by CardType ordinal. Ordinal 0 uses the primary slot, and ordinals 1
 * and 2 share the secondary slot. reset returns the fields to their starting values, except that
 * it marks done true and puts every pending document field back to state 1.
 */
package app.verify;

import android.util.Pair;

import java.io.Serializable;
import java.util.Iterator;

public final class ChipSessionState {
    public final DebugLogger logger = ObjectFactory.createDefaultState();
    /**
     * Null means no session, and getSession and getCurrentResult then return null.
     */
    public ChipRequestParams session;
    public Pair primaryResult;
    public Pair secondaryResult;
    public boolean ready = false;
    public int mode = 1;
    public boolean done = false;
    public boolean paused = false;
    public boolean cancelled = false;
    public ResponseData pendingAction = null;
    public String pendingText = null;
    public boolean confirmed = false;
    public int attempts = 0;
    public boolean finished = false;
    public boolean aborted = false;
    public ApduRequest errorInfo;
    public SubFlow result = null;
    public Serializable payload;
    public StateProvider defaultState = StateProvider.defaultValue;
    public DocumentTypeFilter pendingRequests;

    public final MyNumberCardType getSession() {
        ChipRequestParams config = this.session;
        if (config == null) {
            return null;
        }
        return config.getDocumentType();
    }

    public final String getValue(CardType cardType) {
        // A value comes back only if the slot's stored type is the same constant. For example,
        // after setValue with ordinal 1, a getValue with ordinal 2 returns null because the shared
        // slot is tagged with ordinal 1. Any ordinal above 2 returns null.
        int ordinal = cardType.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1 || ordinal == 2) {
                Pair secondary = this.secondaryResult;
                if (secondary == null || secondary.first != cardType) {
                    return null;
                }
                return (String) secondary.second;
            }
        } else {
            Pair primary = this.primaryResult;
            if (primary == null || primary.first != cardType) {
                return null;
            }
            return (String) primary.second;
        }
        return null;
    }

    public final void setValue(CardType cardType, String str) {
        // Ordinals above 2 are ignored. Writing ordinal 1 or 2 replaces whatever the other one
        // stored.
        int ordinal = cardType.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1 || ordinal == 2) {
                this.secondaryResult = new Pair(cardType, str);
                return;
            }
            return;
        }
        this.primaryResult = new Pair(cardType, str);
    }

    public final SubFlow getCurrentResult() {
        if (getSession() == null) {
            return null;
        }
        // The sub-flow result is exposed only while a session exists and mode maps to 2.
        if (StateMapper.map(this.mode) == 2) {
            return this.result;
        }
        return null;
    }

    public final void reset() {
        this.primaryResult = null;
        this.secondaryResult = null;
        this.ready = false;
        this.mode = 1;
        this.errorInfo = null;
        // Unlike the field initializer, reset leaves done true.
        this.done = true;
        this.paused = false;
        this.cancelled = false;
        // Requires pendingRequests to be assigned, or this dereference throws
        // NullPointerException.
        Iterator it = this.pendingRequests.documentTypes.iterator();
        while (it.hasNext()) {
            ((DocumentField) it.next()).state = 1;
        }
        this.pendingAction = null;
        this.pendingText = null;
        this.confirmed = false;
        // The result restarts from the default state provider's current value, not from null as at
        // construction.
        this.result = this.defaultState.getCurrent();
        this.attempts = 0;
        this.finished = false;
        this.payload = null;
        this.aborted = false;
    }
}
