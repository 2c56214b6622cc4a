/*
 * Tracks a chip-reading session over a set of document fields and reports to the verification
 * client when reading ends. The constructor seeds one zero counter per field key. dispatchStep
 * polls a field's state every 500 ms through the scheduler until StateMapper maps it to 2, which
 * finishes the session, or to 3, which hands the field to the callback. finishIfDone clears active
 * before it notifies, so it runs once per activation: it resets the client's started flag and
 * calls onShow.
 */
package app.verify;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class ChipReader2 {
    /**
     * One counter per document field key, each starting at 0.
     */
    public final HashMap counters;
    /**
     * Starts false, so both dispatchStep and finishIfDone do nothing until it is set true.
     */
    public boolean active;
    public final DocumentTypeFilter session;
    public final SchedulerProvider handler;
    public final ModuleResultPair callbacks;
    public final int retryLimit;
    public final long startTime;

    public ChipReader2(DocumentTypeFilter documentTypeFilter, SchedulerProvider executor2, ModuleResultPair moduleResultPair, int i, long j) {
        this.counters = new HashMap<>();
        this.active = false;
        this.session = documentTypeFilter;
        this.handler = executor2;
        this.callbacks = moduleResultPair;
        this.retryLimit = i;
        this.startTime = j;
        for (DocumentField field : (HashSet<DocumentField>) documentTypeFilter.getDocumentTypes()) {
            this.counters.put(field.getKey(), 0);
        }
    }

    public static void finishIfDone(ChipReader2 reader) {
        // Acts only while the reader is active and the session holds only allowed types. Clearing
        // active first makes a repeated call a no-op.
        if (reader.active && reader.session.hasOnlyAllowedTypes()) {
            reader.active = false;
            ModuleResultPair callbacks = reader.callbacks;
            DocumentTypeFilter session = reader.session;
            callbacks.getClass();
            Iterator it = session.documentTypes.iterator();
            while (it.hasNext()) {
                DocumentField field = (DocumentField) it.next();
                if (field.state == 4) {
                    VerificationStarter client = callbacks.client;
                    client.started = false;
                    client.resolveCallbacks().onShow();
                    return;
                }
            }
            VerificationStarter client = callbacks.client;
            client.started = false;
            client.resolveCallbacks().onShow();
        }
    }

    public final void dispatchStep(DocumentField field, StepCallback callback) {
        // An inactive reader drops the step, and this also ends the 500 ms polling chain below.
        if (!this.active) {
            return;
        }
        int i = field.state;
        DocumentField value = field;
        int mapped = StateMapper.map(i);
        // StateMapper result 1 means still pending and retries in 500 ms. Result 2 ends the
        // session through the callback's reader, 3 delivers the field, and any other value throws
        // with the raw state in the message.
        if (mapped != 1) {
            if (mapped != 2) {
                if (mapped == 3) {
                    callback.accept(value);
                    return;
                }
                throw new IllegalStateException("CHECK CHIP DATA ERROR : Do not reach in here : ".concat(String.valueOf(i)));
            }
            finishIfDone(callback.reader);
            return;
        }
        // Re-posts itself with the same field and callback, so polling goes on until the state
        // changes or active turns false.
        this.handler.postDelayed(() -> dispatchStep(field, callback), 500L);
    }
}
