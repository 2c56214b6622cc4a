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
        presenter.agree();
        TimeRecord record = presenter.timer.record;
        // endTime must be set before the duration is computed below.
        record.endTime = SystemClock.elapsedRealtime();
        ErrorReporter reporter = presenter.reporter;
        TimeRecord current = presenter.timer.record;
        // Whole seconds, truncated; for example 4,900 ms on screen gives 4.
        long displaySeconds = (current.endTime - current.startTime) / 1000L;
        long now = SystemClock.elapsedRealtime();
        ScreenDuration duration = new ScreenDuration(now, displaySeconds, current.label, current.firstMark, current.secondMark);
        TermsAgreeEvent event = new TermsAgreeEvent(duration);
        EventReporter eventReporter = (EventReporter) reporter;
        String payload;
        try {
            if (false) {
                throw (SerializeException) null;
            }
            payload = EventSerializer.serialize(event);
        } catch (SerializeException e) {
            // A failed serialization still sends a log, with the error text as its payload.
            payload = new StringBuilder("eventId:terms_agree, error: ").append(e.getMessage()).toString();
        }
        KpiEvent kpiEvent = new KpiEvent("", 2, EventReporter.commonAttributes());
        kpiEvent.payload = payload;
        kpiEvent.category = "kpiTermsOfUse";
        LogEntry entry = new LogEntry(kpiEvent);
        eventReporter.dispatcher.post(new SendLogTask(eventReporter, entry));
    }
}
