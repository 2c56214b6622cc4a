/*
 * Advances capture progress for the card side the verification state is on, and logs analytics
 * when that side's capture completes. report switches on the state's ordinal: 2 uses front
 * progress, 10 back and 6 diagonal, and any other ordinal returns at once. A side whose
 * cardCaptureFlow is 6 is moved to 7, gets an end time from the elapsed-realtime clock and logs a
 * KPI event. A side that is still waiting for capture is moved to 4.
 */
package app.verify;

import android.os.SystemClock;

public final class EventReporter {
    public final VerificationStateHandler2 state;
    public final StoreHolder clock;
    public final TrafficTimer timer;
    public final ErrorReporter eventSink;

    public EventReporter(VerificationStateHandler2 state, StoreHolder clock, TrafficTimer timer, ErrorReporter eventSink) {
        this.state = state;
        this.clock = clock;
        this.timer = timer;
        this.eventSink = eventSink;
    }

    public final void report() {
        IdDocumentType docType = state.state.documentType;
        CaptureMode captureMode = state.state.captureMode;
        CardCaptureState progress;
        switch (StateMapper.ordinal(state.state.state)) {
            case 2:
                // Changing 6 to 7 means a later report no longer sees 6 for this side, so the
                // completion branch runs once for each time the flow reaches 6.
                if (state.state.frontProgress.cardCaptureFlow == 6) {
                    state.state.frontProgress.cardCaptureFlow = 7;
                    if (docType != null) {
                        VerifyIdRequest req = new VerifyIdRequest(9, docType, captureMode);
                        ((AnalyticsReporter) eventSink).logKpi(new ItemGroup("eventId", req.buildRequestKey(), req.toError(null)));
                    }

                    // Only the front side also logs a CV result. It runs from the timer's start to
                    // this end time and is tagged with the entry source code. It is skipped when
                    // EntrySource.of finds no source for the document type and capture mode.
                    timer.interval.endTime = SystemClock.elapsedRealtime();
                    EntrySource entrySource = EntrySource.of(docType, captureMode);
                    if (entrySource != null) {
                        long start = System.currentTimeMillis();
                        // The event's first time is wall-clock milliseconds, while the end time
                        // stored above comes from the elapsed-realtime clock, so the two use
                        // different time bases.
                        EventTimings timings = new EventTimings(start, timer.startTime(), timer.endTime(), (int) 15L, entrySource.code);
                        ((AnalyticsReporter) eventSink).logCvResult(new VerificationEvent(4, timings));
                    }
                    return;
                } else {
                    // With any other flow value the side counts only if it is still waiting for
                    // capture; otherwise the report changes nothing.
                    if (!state.state.frontProgress.isWaitingForCapture()) {
                        return;
                    }
                    progress = state.state.frontProgress;
                    break;
                }
            case 10:
                // The back side stamps the end time before changing the flow and logs KPI event
                // 17, but no CV result.
                if (state.state.backProgress.cardCaptureFlow == 6) {
                    timer.interval.endTime = SystemClock.elapsedRealtime();
                    state.state.backProgress.cardCaptureFlow = 7;
                    if (docType != null) {
                        VerifyIdRequest req = new VerifyIdRequest(17, docType, captureMode);
                        ((AnalyticsReporter) eventSink).logKpi(new ItemGroup("eventId", req.buildRequestKey(), req.toError(null)));
                    }
                    return;
                } else {
                    if (!state.state.backProgress.isWaitingForCapture()) {
                        return;
                    }
                    progress = state.state.backProgress;
                    break;
                }
            case 6:
                // The diagonal side follows the same steps as the back side, logging KPI event 13.
                if (state.state.diagonalProgress.cardCaptureFlow == 6) {
                    timer.interval.endTime = SystemClock.elapsedRealtime();
                    state.state.diagonalProgress.cardCaptureFlow = 7;
                    if (docType != null) {
                        VerifyIdRequest req = new VerifyIdRequest(13, docType, captureMode);
                        ((AnalyticsReporter) eventSink).logKpi(new ItemGroup("eventId", req.buildRequestKey(), req.toError(null)));
                    }
                    return;
                } else {
                    if (!state.state.diagonalProgress.isWaitingForCapture()) {
                        return;
                    }
                    progress = state.state.diagonalProgress;
                    break;
                }
            default:
                return;
        }
        // Reached only through a break, so the chosen side was waiting for capture; its flow is
        // now set to 4.
        progress.cardCaptureFlow = 4;
    }
}
