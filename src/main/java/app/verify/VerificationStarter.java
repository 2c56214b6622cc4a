/*
 * Starts a chip reading session, guarded by a started flag. It calls onHide when the session
 * already holds errorInfo and onShow when the filter's hasOnlyAllowedTypes holds. Otherwise it
 * logs an analytics event and launches a ChipReader2 that dispatches one step for each document
 * type.
 */
package app.verify;

import java.util.ArrayList;
import java.util.HashSet;

public final class VerificationStarter {
    public boolean started = false;
    public final DebugLogger sessionConfig;
    public final ErrorReporter apiClient;
    public final ServiceHolder analytics;
    public final ChipApiRunner storage;
    public final SchedulerProvider navigator;
    public final ScanStatusManager view;

    public VerificationStarter(DebugLogger sessionConfig, ErrorReporter apiClient, ServiceHolder analytics, ChipApiRunner storage, SchedulerProvider navigator, ScanStatusManager view) {
        this.sessionConfig = sessionConfig;
        this.apiClient = apiClient;
        this.analytics = analytics;
        this.storage = storage;
        this.navigator = navigator;
        this.view = view;
    }

    public final void start() {
        // started is set before any work and cleared on both early exits, so start can run again
        // after them; once a reader is launched it stays true and later calls return at once.
        if (started) {
            return;
        }
        started = true;
        ChipSessionState session = view.holder;
        if (session.errorInfo != null) {
            started = false;
            resolveCallbacks().onHide();
            return;
        }
        DocumentTypeFilter filter = session.pendingRequests;
        if (filter.hasOnlyAllowedTypes()) {
            started = false;
            resolveCallbacks().onShow();
            return;
        }
        ErrorReporter reporter = apiClient;
        // The analytics event name is the key built from the session's request and "81".
        Quad key = RequestException.buildError(session.session, "81");
        ArrayList list = new ArrayList();
        String eventName = key.toString();
        // The event is sent with an empty parameter list.
        EventPayload event = new EventPayload(eventName, list);
        ((AnalyticsReporter) reporter).logEvent(event);
        SchedulerProvider executor = navigator;
        ModuleResultPair listener = new ModuleResultPair(this, session);
        // The reader gets the filter, the scheduler provider and a ModuleResultPair tied to this
        // starter and session. It is marked active before any step is dispatched.
        ChipReader2 reader = new ChipReader2(filter, executor, listener, 1, 2000L);
        reader.active = true;
        // Each document type in the reader's session gets its own dispatchStep call with a
        // RetryCallback bound to that type; HashSet iteration order is unspecified.
        for (DocumentField field : (HashSet<DocumentField>) reader.session.documentTypes) {
            reader.dispatchStep(field, new RetryCallback(reader, field));
        }
    }

    /**
     * Prefers the analytics holder's logService; when that is null, each call returns a new
     * EmptyListenerAdapter for this starter.
     */
    public final VisibilityListener2 resolveCallbacks() {
        VisibilityListener2 listener = analytics.logService;
        if (listener != null) {
            return listener;
        }
        return new EmptyListenerAdapter(this);
    }
}
