package app.verify;

import java.util.List;

/**
 * The manual capture screen's VERIFY_START step (CaptureResultHandler's chipReader): once every
 * page's upload has ended, the server's verification is asked for once (ServiceRequests
 * .requestWithRetry on the request and result schedulers); DocumentVerificationObserver records
 * the answer. A page whose upload failed ends the session with NETWORK_ERROR instead.
 */
public final class ChipDependencies {
    public final ServiceRequests reader;
    public final VerificationStateHandler2 state;
    public final ErrorReporter session;
    public final ReadyStateSender dispatcher;
    public final ChipReaderCallback request;
    public final ChipReaderCallback config;
    /** The pages' uploads (ReadingStateMachine's ItemList, the process's SharedState). */
    public final ItemList uploads;
    /** Set while a verification is asked for or answered; an error clears it, so a retry asks again. */
    public boolean requested;

    public ChipDependencies(SchedulerProvider request, SchedulerProvider config, ServiceRequests gateway, VerificationStateHandler2 livenessFlowTracker, ErrorReporter errorReporter) {
        this.reader = gateway;
        this.state = livenessFlowTracker;
        this.session = errorReporter;
        // Comes from the shared provider, so it stays bound to whichever reporter first created
        // it.
        this.dispatcher = ChipDispatcherProvider.getHandler(errorReporter);
        this.request = request;
        this.config = config;
        if (SharedState.current == null) {
            SharedState.current = new ItemList();
        }
        this.uploads = SharedState.current;
    }

    public final synchronized void verify() {
        if (requested) {
            return;
        }
        for (ItemState upload : (List<ItemState>) uploads.items) {
            if (upload.status == 1) {
                // still being sent: the next frame looks again
                return;
            }
            if (upload.status == 3) {
                state.onStateChanged(VerificationErrorCode.NETWORK_ERROR);
                return;
            }
        }
        requested = true;
        reader.requestWithRetry(request, config).subscribe(new DocumentVerificationObserver(this));
    }
}
