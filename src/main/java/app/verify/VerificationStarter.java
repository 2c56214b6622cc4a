package app.verify;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Starts a chip read session at most once at a time. The flag is cleared again on every early
 * exit, so start can be retried.
 */
public final class VerificationStarter {
    public boolean started = false;
    public final DebugLogger sessionConfig;
    public final EventSink2 apiClient;
    public final ServiceHolder analytics;
    public final StorageService storage;
    public final Executor2 navigator;
    public final CardFlow view;

    public VerificationStarter(DebugLogger sessionConfig, EventSink2 apiClient, ServiceHolder analytics, StorageService storage, Dispatcher2 navigator, CardFlow view) {
        this.sessionConfig = sessionConfig;
        this.apiClient = apiClient;
        this.analytics = analytics;
        this.storage = storage;
        this.navigator = navigator;
        this.view = view;
    }

    public final void start() {
        // Repeated calls while a read is running do nothing.
        if (started) {
            return;
        }
        started = true;
        ChipSessionState session = view.holder;
        // A session that already has an error hides the callbacks and starts no reader.
        if (session.errorInfo != null) {
            started = false;
            resolveCallbacks().onHide();
            return;
        }
        DocumentTypeFilter filter = session.pendingRequests;
        // When only allowed document types are pending, the callbacks are shown and no reader is
        // started.
        if (filter.hasOnlyAllowedTypes()) {
            started = false;
            resolveCallbacks().onShow();
            return;
        }
        EventSink2 reporter = apiClient;
        // The analytics event name is the key built from the pending action and "81".
        Quad key = ApduRequest.build(session.pendingAction, "81");
        ArrayList list = new ArrayList();
        String eventName = key.toString();
        AnalyticsEvent event = new AnalyticsEvent(eventName, list);
        ((AnalyticsReporter) reporter).logEvent(event);
        Executor2 executor = navigator;
        StartListener listener = new StartListener(this, session);
        // From here on started stays true. Every field in the reader's session gets its own retry
        // callback.
        ChipReader2 reader = new ChipReader2(filter, executor, listener, 1, 2000L);
        reader.active = true;
        for (DocumentField field : (HashSet<DocumentField>) reader.session.fields) {
            reader.register(field, new RetryCallback(reader, field));
        }
    }

    /**
     * Falls back to an EmptyListenerAdapter when no log service is set, so callers never get null.
     */
    public final VisibilityListener2 resolveCallbacks() {
        VisibilityListener2 listener = analytics.logService;
        if (listener != null) {
            return listener;
        }
        return new EmptyListenerAdapter(this);
    }
}
