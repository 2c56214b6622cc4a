package app.verify;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chip flow's KPI events: the sign-only function types send none but the error event. */
@RunWith(RobolectricTestRunner.class)
public class VerificationReporterTest {

    private static boolean sends(ChipVerifyMode mode, boolean error) {
        WorkerThread worker = new WorkerThread("kpi_test");
        AnalyticsReporter reporter = new AnalyticsReporter(worker,
                new ItemHolder(new ClientLogSender(), new SerializerHolder()), new SessionInfo(),
                ConfigHolderProvider.getInstance(), new ScanFormatter(),
                new ResultHolder5(new JsonBodyFactory()), new SerializerHolder(), new ProviderHolder2());
        worker.start2();
        Looper looper = worker.thread.getLooper();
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
        assertTrue(sends(ChipVerifyMode.VERIFY_ID_CHIP, false));
        assertFalse(sends(ChipVerifyMode.VERIFY_ID_CHIP_SIGN_ONLY, false));
        assertFalse(sends(ChipVerifyMode.VERIFY_ID_CHIP_EXCLUDE_BACK_SIGN_ONLY, false));
        assertTrue(sends(ChipVerifyMode.VERIFY_ID_CHIP_SIGN_ONLY, true));
    }
}
