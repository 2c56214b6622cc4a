/*
 * Seeds session.backend with five calls set around a fixed noon, logs in, waits for
 * CallHistoryManager's own load, then loads again and checks the rows it builds. The history and
 * missed lists are compared as serials with "--date" markers, so both the order and the date
 * grouping are covered. The backend's request log then shows which time filter each load sent.
 */
package app.account;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.brinefen.app.AppSession;

import static org.junit.Assert.assertEquals;

/** How CallHistoryManager reads url_history: date rows, the missed list, transfer legs, ca_time_from. */
@RunWith(RobolectricTestRunner.class)
public class CallHistoryManagerTest {

    private static final long HOUR = 3600_000L;

    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = new AppSession().grantPermissions();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** Each entry as its serial, or "--<date>" for a date row. */
    private static List<String> serials(List<CallLogEntry> entries) {
        List<String> out = new ArrayList<>();
        for (CallLogEntry e : entries) {
            // isFlagged marks a date row, which carries a date instead of a call.
            out.add(e.isFlagged() ? "--" + e.getDate() : e.getCallId());
        }
        return out;
    }

    private String add(Date when, String type, String status) throws Exception {
        return session.backend.addHistory(session.account, when, type, status, "0311112222", 5, false).getString("serial");
    }

    @Test
    public void historyGetsDateRowsAMissedListAndAsksFromTheOldestCallOnTheNextLoad() throws Exception {
        // Parsed in the JVM's default time zone; every other call time is an hour offset from this
        // base.
        long base = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").parse("2025/03/10 12:00").getTime();
        String outToday = add(new Date(base), "outbound", "completed");
        String missedToday = add(new Date(base - HOUR), "inbound", "no-answer");
        // Outbound, so it is left out of the missed list even though nobody answered.
        String outNoAnswer = add(new Date(base - 26 * HOUR), "outbound", "no-answer");
        // Busy rather than no-answer, so it is not missed either; at base minus 50 hours it falls
        // under the 2025/03/08 row.
        String busy = add(new Date(base - 50 * HOUR), "inbound", "busy");
        // Inbound and unanswered, yet it has a completed transfer leg; it stays in the missed list
        // while its primary item shows that leg.
        JSONObject transferred = session.backend.addHistory(session.account, new Date(base - 51 * HOUR), "inbound",
                "no-answer", "0355556666", 0, false);
        transferred.put("transfer_code", "tr1");
        transferred.put("completed_child", new JSONObject().put("code", "c1").put("status", "completed")
                .put("number", "0377778888").put("number_format", "03-7777-8888").put("duration", "42"));
        session.loginToHome();

        CallHistoryManager manager = CallHistoryManager.Companion.getInstance(null);
        // The manager starts a load of its own after login; waiting for it keeps the explicit load
        // from overlapping it.
        AppSession.waitFor(() -> !manager.getLoading());
        manager.loadHistory(false, (code, error) -> kotlin.Unit.INSTANCE);

        assertEquals(List.of("--2025/03/10", outToday, missedToday, "--2025/03/09", outNoAnswer,
                "--2025/03/08", busy, transferred.getString("serial")), serials(manager.getHistories()));
        // Only unanswered incoming calls are missed; their date rows come with them.
        assertEquals(List.of("--2025/03/10", missedToday, "--2025/03/08", transferred.getString("serial")),
                serials(manager.getMissedCalls()));
        // Index 7 is the transferred call, which comes last because it is the oldest.
        CallLogEntry last = manager.getHistories().get(7);
        assertEquals(CallStatus.Completed, last.getPrimaryItem().getCallStatus());
        assertEquals("03-7777-8888", last.getPrimaryItem().getNumberDisp());
        assertEquals(42, last.getPrimaryItem().getDuration());
        // 12:00 minus 51 hours is 09:00 two days earlier, under the 2025/03/08 row.
        assertEquals("09:00", last.getTime());

        // The first load asks for everything, the later ones from the oldest call shown.
        List<String> asked = new ArrayList<>();
        for (String r : session.backend.requests()) {
            if (r.startsWith("GET /api/history")) {
                asked.add(r);
            }
        }
        // The oldest call shown is at base minus 51 hours, and the filter sends that time in whole
        // seconds.
        assertEquals(List.of("GET /api/history", "GET /api/history?ca_time_from=" + (base - 51 * HOUR) / 1000), asked);
    }
}
