/*
 * Turns the three progress callbacks of a chip verification into analytics events. Each callback
 * goes from the fragment's presenter to the auth session's FlowState and builds a Quad from its
 * sessionInfo plus a fixed event code: "22" for progress, "24" for completion and "23" for error.
 * It then logs that Quad's string form, with an empty item list, through the presenter's
 * navigator. Every callback ignores its String argument.
 */
package app.verify;

import java.util.ArrayList;

public final class ChipEventReporter implements ProgressListener {
    public final ChipVerificationFragment owner;

    public ChipEventReporter(ChipVerificationFragment chipVerificationFragment) {
        this.owner = chipVerificationFragment;
    }

    @Override
    public final void onProgress(String str) {
        CardReadPresenter cardReadPresenter = this.owner.presenter;
        FlowState state = cardReadPresenter.model.sessionPair.authSession.state;
        ErrorReporter navigator = cardReadPresenter.navigator;
        // Code "22" marks progress, and the Quad's toString() is the string the EventPayload
        // carries.
        Quad info = SessionInfoFactory.createInfo(state.sessionInfo, "22");
        ArrayList arrayList = new ArrayList();
        EventPayload event = new EventPayload(info.toString(), arrayList);
        // navigator must be an AnalyticsReporter, because the cast throws ClassCastException for
        // any other ErrorReporter; the same holds in onComplete and onError.
        AnalyticsReporter analytics = (AnalyticsReporter) navigator;
        analytics.logEvent(event);
    }

    @Override
    public final void onComplete(String str) {
        CardReadPresenter cardReadPresenter = this.owner.presenter;
        FlowState state = cardReadPresenter.model.sessionPair.authSession.state;
        ErrorReporter navigator = cardReadPresenter.navigator;
        Quad info = SessionInfoFactory.createInfo(state.sessionInfo, "24");
        ArrayList arrayList = new ArrayList();
        EventPayload event = new EventPayload(info.toString(), arrayList);
        AnalyticsReporter analytics = (AnalyticsReporter) navigator;
        analytics.logEvent(event);
    }

    @Override
    public final void onError(String str) {
        CardReadPresenter cardReadPresenter = this.owner.presenter;
        FlowState state = cardReadPresenter.model.sessionPair.authSession.state;
        ErrorReporter navigator = cardReadPresenter.navigator;
        Quad info = SessionInfoFactory.createInfo(state.sessionInfo, "23");
        ArrayList arrayList = new ArrayList();
        EventPayload event = new EventPayload(info.toString(), arrayList);
        AnalyticsReporter analytics = (AnalyticsReporter) navigator;
        analytics.logEvent(event);
    }
}
