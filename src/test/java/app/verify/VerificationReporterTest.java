/*
 * Checks which chip-flow KPI events VerificationReporter posts to an AnalyticsReporter running on
 * a real WorkerThread. One test pauses the worker's looper and only asks whether any report was
 * queued, so nothing runs. The other runs the queued error report under an Arabic (Egypt) locale
 * and reads the first item the reporter's config kept.
 */
package app.verify;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chip flow's KPI events: the sign-only function types send none but the error event; the
 * events' timestamps.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationReporterTest {

    /**
     * Each case gets its own reporter and worker, so work queued by one case is not counted in
     * another.
     */
    private static AnalyticsReporter reporter(WorkerThread worker) {
        return new AnalyticsReporter(worker,
                new ItemHolder(new ClientLogSender(), new SerializerHolder()), new SessionInfo(),
                ConfigHolderProvider.getInstance(), new ScanFormatter(),
                new ResultHolder5(new JsonBodyFactory()), new SerializerHolder(), new ProviderHolder2());
    }

    /**
     * Answers true when the looper still holds a task after the calls. With error set, only
     * reportError runs; otherwise the session start, NFC state, cancel and timeout reports run.
     */
    private static boolean sends(ChipVerifyMode mode, boolean error) {
        WorkerThread worker = new WorkerThread("kpi_test");
        AnalyticsReporter reporter = reporter(worker);
        worker.start2();
        Looper looper = worker.thread.getLooper();
        // The looper is paused after the thread has started, so whatever the reports post stays
        // queued, and isIdle below sees it.
        shadowOf(looper).pause();
        ScreenArguments args = new ScreenArguments(mode, IdDocumentType.DRIVER_LICENSE,
                CaptureMode.values()[0], null, false, false);
        if (error) {
            VerificationReporter.reportError(reporter, args, "IC21205");
        } else {
            VerificationReporter.reportSessionStart(reporter, args);
            VerificationReporter.reportNfcState(reporter, args, true);
            VerificationReporter.reportCancel(reporter, args);
            VerificationReporter.reportTimeout(reporter, args);
        }
        boolean queued = !shadowOf(looper).isIdle();
        worker.stop();
        return queued;
    }

    @Test
    public void signOnlyFunctionsSendOnlyErrors() {
        // Only the plain chip mode queues the non-error events; both sign-only modes queue none of
        // them, but the sign-only mode still queues its error.
        assertTrue(sends(ChipVerifyMode.VERIFY_ID_CHIP, false));
        assertFalse(sends(ChipVerifyMode.VERIFY_ID_CHIP_SIGN_ONLY, false));
        assertFalse(sends(ChipVerifyMode.VERIFY_ID_CHIP_EXCLUDE_BACK_SIGN_ONLY, false));
        assertTrue(sends(ChipVerifyMode.VERIFY_ID_CHIP_SIGN_ONLY, true));
    }

    /** On a device set to Arabic (Egypt) the events' timestamps still have ASCII digits. */
    @Test
    @Config(qualifiers = "ar-rEG")
    public void timestampsUseAsciiDigitsWhateverTheLocale() {
        WorkerThread worker = new WorkerThread("kpi_test");
        AnalyticsReporter reporter = reporter(worker);
        worker.start2();
        VerificationReporter.reportError(reporter, new ScreenArguments(ChipVerifyMode.VERIFY_ID_CHIP,
                IdDocumentType.DRIVER_LICENSE, CaptureMode.values()[0], null, false, false), "IC21205");
        // idle runs the queued error report, so its item exists before the worker stops and the
        // test reads it.
        shadowOf(worker.thread.getLooper()).idle();
        worker.stop();
        String timestamp = ((ChipReaderInfo) reporter.config.items.get(0)).manufacturer;
        assertTrue(timestamp, timestamp.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}Z"));
    }
}
