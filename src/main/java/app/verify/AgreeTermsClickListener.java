/*
 * Handles a tap on the terms-of-use agree button. It calls the presenter's onRetry and stamps the
 * end time on the presenter's timing record. It then turns the display time into whole seconds and
 * serializes a TermsAgreement event to JSON. Finally it posts that JSON as a kpiTermsOfUse request
 * through the reporter's dispatcher.
 */
package app.verify;

import android.os.SystemClock;
import android.view.View;

/**
 * 利用規約の同意ボタン押下時に表示時間を記録し、KPIログを送信する。
 */
public final class AgreeTermsClickListener implements View.OnClickListener {
    public final TermsOfUseFragment owner;

    public AgreeTermsClickListener(TermsOfUseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TermsOfUsePresenter presenter = owner.presenter;
        presenter.onRetry();
        TimingRecord record = presenter.config.settings;
        // endMillis must be written before the subtraction below, which reads the same record
        // again.
        record.endMillis = SystemClock.elapsedRealtime();
        ErrorReporter reporter = presenter.reporter;
        TimingRecord current = presenter.config.settings;
        // Integer division truncates, so 4,999 ms gives 4 seconds.
        long displaySeconds = (current.endMillis - current.startMillis) / 1000L;
        long now = SystemClock.elapsedRealtime();
        TermsInfo duration = new TermsInfo(now, displaySeconds, current.tag, current.durationMillis, current.count);
        TermsAgreement event = new TermsAgreement(duration);
        // Throws ClassCastException when the presenter's reporter is not an AnalyticsReporter.
        AnalyticsReporter eventReporter = (AnalyticsReporter) reporter;
        String payload;
        try {
            if (false) {
                throw (ProcessingException) null;
            }
            payload = TermsAgreementJson.toJson(event);
        } catch (ProcessingException e) {
            // A failed serialization still sends an event, with the exception message in place of
            // the JSON.
            payload = new StringBuilder("eventId:terms_agree, error: ").append(e.getMessage()).toString();
        }
        RequestInfo kpiEvent = new RequestInfo("", 2, AnalyticsReporter.currentUtcTimestamp());
        kpiEvent.password = payload;
        kpiEvent.query = "kpiTermsOfUse";
        ChipReaderInfo entry = new ChipReaderInfo(kpiEvent);
        eventReporter.dispatcher.post(new VerificationSubmitAction(eventReporter, entry));
    }
}
