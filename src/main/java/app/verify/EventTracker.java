/*
 * Turns progress, completion and error notifications into analytics events. Each handler walks
 * from the host fragment's presenter through the model, repository and session to the flow state.
 * It builds an event name from the session info plus a fixed code and logs it through the
 * presenter's navigator. The message argument is never used. The navigator must be an
 * AnalyticsReporter, or the cast throws ClassCastException.
 */
package app.verify;

import java.util.ArrayList;

/**
 * 変更は慎重に...
 */
public final class EventTracker implements ProgressListener {

    public final ChipVerificationFragment host;

    public EventTracker(ChipVerificationFragment host) {
        this.host = host;
    }

    @Override
    public final void onProgress(String message) {
        // Every link from presenter to session must already be set; a null anywhere along the
        // chain throws NullPointerException.
        CardReadPresenter presenter = host.presenter;
        CardReadModel readModel = presenter.model;
        FlowState flowState = readModel.repository.session.flowState;

        ErrorReporter errorReporter = presenter.navigator;
        // Each event carries an empty item list, and only the code passed to createInfo differs
        // between handlers: 22 here, 24 on completion and 23 on error.
        EventPayload event = new EventPayload(
                SessionInfoFactory.createInfo(flowState.sessionInfo, "22").toString(),
                new ArrayList<>()
        );
        ((AnalyticsReporter) errorReporter).logEvent(event);

    }

    @Override
    public final void onComplete(String message) {
        CardReadPresenter presenter = host.presenter;
        CardReadModel readModel = presenter.model;
        FlowState flowState = readModel.repository.session.flowState;

        ErrorReporter errorReporter = presenter.navigator;
        EventPayload event = new EventPayload(
                SessionInfoFactory.createInfo(flowState.sessionInfo, "24").toString(),
                new ArrayList<>()
        );
        ((AnalyticsReporter) errorReporter).logEvent(event);
    }

    @Override
    public final void onError(String message) {
        CardReadPresenter presenter = host.presenter;
        CardReadModel readModel = presenter.model;
        FlowState flowState = readModel.repository.session.flowState;

        ErrorReporter errorReporter = presenter.navigator;
        EventPayload event = new EventPayload(
                SessionInfoFactory.createInfo(flowState.sessionInfo, "23").toString(),
                new ArrayList<>()
        );
        ((AnalyticsReporter) errorReporter).logEvent(event);
    }
}
