/*
 * Runs when a card step is confirmed. It cancels the fragment's pending close callback and logs
 * the analytics event built from the session and code 52. It then marks the card as detected,
 * attaches the pending step to the pager and asks the presenter to render.
 */
package app.verify;

import java.util.ArrayList;

public final class ConfirmCallback implements VerificationStep {
    public final CardPresenter host;
    public final PendingStep result;

    public ConfirmCallback(final CardPresenter host, final PendingStep result) {
        this.host = host;
        this.result = result;
    }

    @Override
    public void execute() {
        MynaFlowFragment view = (MynaFlowFragment) this.host.view;
        // Removing closeListener first keeps a scheduled close from firing while the flow moves
        // on.
        view.mainHandler.removeCallbacks(view.closeListener);

        final CardPresenter presenter = this.host;
        final ChipSessionState holder = presenter.model.settings.stateHolder.holder;
        final ErrorReporter navigator = presenter.navigator;
        final Quad errorInfo = RequestException.buildError(holder.session, "52");
        ArrayList entries = new ArrayList();
        final String eventName = errorInfo.toString();
        final EventPayload event = new EventPayload(eventName, entries);
        AnalyticsReporter reporter = (AnalyticsReporter) navigator;
        reporter.logEvent(event);

        final CardPresenter owner = this.host;
        final SessionBinding binding = owner.model.session;
        final PendingStep pending = this.result;
        binding.settings.state.cardDetected = true;
        final Pager pager = binding.session;
        pager.parent = pending;
        owner.scheduleRender();
    }
}
