/*
 * Logs flow analytics events. Each report names its event by SessionInfoFactory.createInfo with
 * the screen arguments and a fixed code. The event goes to the sink cast to AnalyticsReporter,
 * sometimes with KPI entries. All reports except reportError are skipped when isTerminal holds.
 */
package app.verify;

import java.util.ArrayList;
import java.util.List;

/**
 * フロー進行に伴うイベントログを送信するクラス
 */
public abstract class VerificationReporter {

    // ================================
    // Public functions
    // ================================

    // イベント送信

    public static void reportSessionStart(final ErrorReporter sink, final ScreenArguments arguments) {
        if (isTerminal(arguments)) return;
        ((AnalyticsReporter) sink).logEvent(new EventPayload(SessionInfoFactory.createInfo(
                arguments, "21").toString(), new ArrayList<KpiEntry>()));
    }

    /**
     * With no isTerminal check here, code 59 is logged for every function, carrying the error code
     * as errorKpiCode.
     */
    public static void reportError(final ErrorReporter sink, final ScreenArguments arguments, final String errCode) {
        final List<KpiEntry> entries = new ArrayList<KpiEntry>();
        entries.add(new KpiEntry("errorKpiCode", errCode));
        ((AnalyticsReporter) sink).logEvent(new EventPayload(SessionInfoFactory.createInfo(arguments, "59").toString(), entries));
    }

    /**
     * Adds an nfc entry of ON or OFF to the code 11 event.
     */
    public static void reportNfcState(final ErrorReporter sink, final ScreenArguments arguments, final boolean isOn) {
        if (isTerminal(arguments)) return;
        final List<KpiEntry> entries = new ArrayList<KpiEntry>();
        entries.add(new KpiEntry("nfc", isOn ? "ON" : "OFF"));
        ((AnalyticsReporter) sink).logEvent(new EventPayload(SessionInfoFactory.createInfo(arguments, "11").toString(), entries));
    }

    public static void reportCancel(final ErrorReporter sink, final ScreenArguments arguments) {
        if (isTerminal(arguments)) return;
        ((AnalyticsReporter) sink).logEvent(new EventPayload(SessionInfoFactory.createInfo(arguments, "31").toString(), new ArrayList<KpiEntry>()));
    }

    public static void reportTimeout(final ErrorReporter sink, final ScreenArguments arguments) {
        if (isTerminal(arguments)) return;
        ((AnalyticsReporter) sink).logEvent(new EventPayload(SessionInfoFactory.createInfo(arguments, "51").toString(), new ArrayList<KpiEntry>()));
    }

    /**
     * イベント送信を省略するか判定する
     * @param arguments セッション情報
     * @return true:送信しない false:送信する
     */
    public static boolean isTerminal(final ScreenArguments arguments) {
        // Null arguments count as not terminal, so the event is sent.
        if (arguments == null) return false;
        final int fct = arguments.function.ordinal();
        // Functions with ordinal 1 or 2 suppress the event; for example, ordinal 2 returns true
        // and reportCancel logs nothing.
        switch (fct) {
            case 1:
            case 2:
                return true;
        }
        return false;
    }
}
