package app.verify;

import android.os.Handler;

public final class ReadyStateSender {
    public final ErrorReporter owner;
    public final Handler handler;
    public boolean sent;
    public IdDocumentType pending;
    public CaptureMode listenerRef;
    public final TaskRunner timeoutCallback = new TaskRunner(this);

    public ReadyStateSender(ErrorReporter tracker, Handler handler) {
        this.owner = tracker;
        this.handler = handler;
    }

    /**
     * Logs the KPI at most once per instance, and only after both pending and listenerRef are set.
     * The flag is raised before logging, so an exception thrown while logging won't lead to a
     * repeat.
     */
    /** Forgets the document and method and lets the KPI be sent again (the manual capture's END). */
    public final void clear() {
        this.pending = null;
        this.listenerRef = null;
        this.sent = false;
    }

    public final void sendOnce() {
        if (this.pending != null && this.listenerRef != null && !this.sent) {
            this.sent = true;
            VerifyIdRequest payload = new VerifyIdRequest(2, this.pending, this.listenerRef);
            NameValue param = payload.toError(null);
            ((AnalyticsReporter) this.owner).logKpi(new ItemGroup("eventId", payload.buildRequestKey(), param));
        }
    }

    /** Drops the pending document so that no ready event is sent for a finished capture. */
    public final void cancel() {
        this.pending = null;
        this.listenerRef = null;
    }
}
