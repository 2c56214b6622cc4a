/*
 * Drives VerificationStateHandler2 through four steps on an AnalyticsReporter whose ItemHolder the
 * test keeps. After each call it checks the record held in the handler's state. It then waits for
 * the holder to fill and compares each queued item's locale field, in order, with the code names
 * expected.
 */
package app.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * VerificationStateHandler2 records every step but sends only its listed codes to analytics; an
 * error's code and message come from a Labeled throwable. The reporter here has no session yet,
 * so what it is given stays queued in its ItemHolder, where the test reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationStateHandler2Test {

    /**
     * Polls every 20 ms for up to 5 s until the holder has at least count items, holding the
     * list's monitor while it reads and copies it. Each item's locale field is taken as that
     * step's tag.
     */
    private static List<String> tagsOnceQueued(ItemHolder holder, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            synchronized (holder.items) {
                if (holder.items.size() >= count) {
                    List<String> tags = new ArrayList<>();
                    for (Object item : holder.items) {
                        tags.add(((ChipReaderInfo) item).locale);
                    }
                    return tags;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("analytics got fewer than " + count + " items: " + holder.items.size());
    }

    @Test
    public void onlyListedCodesReachAnalytics() throws Exception {
        ItemHolder holder = new ItemHolder(new ClientLogSender(), new SerializerHolder());
        WorkerThread worker = new WorkerThread("state_log");
        AnalyticsReporter reporter = new AnalyticsReporter(worker, holder, new SessionInfo(),
                ConfigHolderProvider.getInstance(), new ScanFormatter(),
                new ResultHolder5(new JsonBodyFactory()), new SerializerHolder(), new ProviderHolder2());
        VerificationStateHandler2 handler = new VerificationStateHandler2(reporter);
        try {
            handler.onStateChanged(VerificationErrorCode.NO_FACE_DETECTED);
            assertSame("every step is recorded", VerificationErrorCode.NO_FACE_DETECTED,
                    handler.state.verificationStep.step);

            handler.onStateChanged(VerificationErrorCode.SCREEN_TIMEOUT);

            // The MAINTENANCE error carries a CodedException, and the step record takes over its
            // code and message, as the three asserts check.
            CodedException maintenance = new CodedException();
            maintenance.errorCode = "SE10002";
            maintenance.errorMessage = "down until 10:00";
            handler.onStateError(VerificationErrorCode.MAINTENANCE, maintenance);
            LivenessStepRecord record = handler.state.verificationStep;
            assertSame(VerificationErrorCode.MAINTENANCE, record.step);
            assertEquals("SE10002", record.errorCode);
            assertEquals("down until 10:00", record.errorMessage);

            handler.onStateError(VerificationErrorCode.NETWORK_ERROR, new IllegalStateException("x"));
            assertNull("only a Labeled throwable gives the code", handler.state.verificationStep.errorCode);

            // Two items are awaited, then 200 ms more pass before the size check, so a late third
            // item for NO_FACE_DETECTED or NETWORK_ERROR would fail it. The tag order shows
            // SCREEN_TIMEOUT went before MAINTENANCE.
            List<String> tags = tagsOnceQueued(holder, 2);
            Thread.sleep(200);
            assertEquals(2, holder.items.size());
            assertEquals("SCREEN_TIMEOUT", tags.get(0));
            assertEquals("MAINTENANCE", tags.get(1));
        } finally {
            // The worker is stopped even when an assert fails, so its thread does not outlive the
            // test.
            worker.stop();
        }
    }
}
